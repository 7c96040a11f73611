/*
 * Starts screens from any Context. The bundle form nests its extras, so the target screen reads
 * them with getBundleExtra("bundle").
 */
package com.shop.market.base.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentHelper {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The bundle travels as the extra named "bundle".
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(new Intent(context, cls).putExtra("bundle", bundle));
    }
}
