package com.shop.market.base.httpclient;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Runs the requests of a RequestInterface behind a progress dialog with the given title, and calls
 * onTransactionSuccess once every request has succeeded. Each request's handler reports back
 * through fail() and finish().
 */
public class HttpClientTransaction {

    private Context context;
    private ProgressDialog progressDialog;
    private int unfinished;
    private boolean failed;

    public HttpClientTransaction(Context context) {
        this.context = context;
    }

    public void start(RequestInterface requestInterface, String title) {
        failed = false;
        progressDialog = ProgressDialog.show(context, null, title, true, false);
        unfinished = requestInterface.makeRequest().size();
    }

    void fail() {
        failed = true;
    }

    void finish() {
        if (--unfinished > 0) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!failed) {
            onTransactionSuccess();
        }
    }

    public void onTransactionSuccess() {
    }
}
