package com.shop.market.base.httpclient;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reads the shop server's envelope {"code":200,"msg":...,"data":...}: a success hands the whole
 * object on to onDataSuccess; otherwise the server's message (or a network error) is shown. The
 * response is parsed on the main thread, so onFinish always follows it.
 */
public abstract class YnShopHandler extends AsyncHttpResponseHandler {

    protected Context context;
    private HttpClientTransaction transaction;

    public YnShopHandler(Context context, HttpClientTransaction transaction) {
        this.context = context;
        this.transaction = transaction;
    }

    public abstract void onDataSuccess(int statusCode, Header[] headers, JSONObject json) throws Exception;

    protected boolean isDataSuccess(JSONObject json) {
        return json.optInt("code") == 200;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject json = new JSONObject(new String(responseBody, getCharset()));
            if (isDataSuccess(json)) {
                onDataSuccess(statusCode, headers, json);
                return;
            }
            showMessage(json.optString("msg"));
        } catch (Exception e) {
            showMessage("数据解析失败");
        }
        transaction.fail();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        showMessage("网络连接失败，请稍后再试");
        transaction.fail();
    }

    @Override
    public void onFinish() {
        transaction.finish();
    }

    private void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
