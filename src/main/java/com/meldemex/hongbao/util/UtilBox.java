/*
 * Static helpers for integer averaging, rounded division of longs, reporting an error message to
 * the server without waiting for the reply, and showing or hiding a ProgressDialog that the caller
 * creates and keeps. The dialog helpers work as a pair: showDialog makes the dialog
 * non-cancelable, so the caller has to close it later with dismissDialog.
 */
package com.meldemex.hongbao.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.meldemex.hongbao.netword.RetrofitManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

import io.reactivex.schedulers.Schedulers;

public class UtilBox {

    /** 两个 eCPM 的平均值 */
    public static long calculateAverage(long a, long b) {
        // Integer division truncates toward zero, so 5000 and 7001 average to 12001 / 2 = 6000.
        return (a + b) / 2;
    }

    /** value / divisor，保留 scale 位小数（四舍五入） */
    public static BigDecimal divide(long value, long divisor, int scale) {
        // HALF_UP rounds halves away from zero, so divide(5, 2, 0) gives 3 and divide(1, 3, 2)
        // gives 0.33. A divisor of 0 throws ArithmeticException.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP);
    }

    /** 把错误信息上报服务端 */
    public static void postRecordError(Context context, String msg) {
        Log.e("错误上报", String.valueOf(msg));
        // The request runs on the IO scheduler and its result is ignored. A failure is only logged
        // and never reaches the caller.
        RetrofitManager.getInstance().getApiService().recordError(msg)
                .subscribeOn(Schedulers.io())
                .subscribe(r -> { }, e -> Log.e("错误上报", String.valueOf(e.getMessage())));
    }

    public static void showDialog(Context context, String msg, ProgressDialog dialog) {
        dialog.setMessage(msg);
        // Back presses do not close it, so dismissDialog has to be called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog(ProgressDialog dialog) {
        // A null dialog or one already hidden is skipped, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
