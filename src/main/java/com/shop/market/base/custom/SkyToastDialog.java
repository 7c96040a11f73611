/*
 * Wraps AlertDialog.Builder in a chainable builder. The message, button and cancelability are set
 * first, then initView creates the AlertDialog, and show displays it.
 */
package com.shop.market.base.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with one button, "确定" unless the caller names another.
 */
public class SkyToastDialog {

    public static class Builder {
        private AlertDialog.Builder builder;
        private AlertDialog dialog;

        public Builder(Context context) {
            // The default button has a null listener, so tapping it only closes the dialog.
            builder = new AlertDialog.Builder(context).setPositiveButton("确定", null);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * Replaces the default 确定 button, because an AlertDialog keeps a single positive button.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * Must be called before show().
         */
        public Builder initView() {
            // Settings made after this call no longer reach the dialog already created.
            dialog = builder.create();
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
