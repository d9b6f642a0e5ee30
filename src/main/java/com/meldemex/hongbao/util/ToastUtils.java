/*
 * Shows a long toast with the given message, and does nothing at all when the context is null.
 */
package com.meldemex.hongbao.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToastLong(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
