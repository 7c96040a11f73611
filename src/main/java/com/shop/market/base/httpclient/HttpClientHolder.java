package com.shop.market.base.httpclient;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's one AsyncHttpClient. The standard JVM properties http.proxyHost and http.proxyPort,
 * when set, send every request through that proxy.
 */
public class HttpClientHolder {

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient();
            String proxyHost = System.getProperty("http.proxyHost");
            if (proxyHost != null) {
                client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
            }
        }
        return client;
    }
}
