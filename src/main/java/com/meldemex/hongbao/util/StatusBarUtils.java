/*
 * Sets the status bar to the red #E53935, the same color as the reward dialog's panel.
 */
package com.meldemex.hongbao.util;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.parseColor("#E53935"));
    }
}
