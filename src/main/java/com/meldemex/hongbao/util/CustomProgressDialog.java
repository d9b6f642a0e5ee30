/*
 * Builds a cancelable loading dialog in code, with a centered spinner above one line of text. The
 * dialog is returned without being shown, so the caller decides when to show and dismiss it.
 */
package com.meldemex.hongbao.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog {
    /** 加载框：转圈 + 文字（msg 为空时显示“加载中”） */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(TextUtils.isEmpty(msg) ? "加载中" : msg);
        layout.addView(textView);
        Dialog dialog = new Dialog(context);
        // Because the dialog is cancelable, the back key closes the spinner even while a request
        // is still running.
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        return dialog;
    }
}
