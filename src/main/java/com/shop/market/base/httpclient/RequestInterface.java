package com.shop.market.base.httpclient;

import com.loopj.android.http.RequestHandle;

import java.util.List;

/**
 * Sends the requests of one HttpClientTransaction.
 */
public interface RequestInterface {
    List<RequestHandle> makeRequest();
}
