// DP video SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.dp;

import android.os.*;

public final class DPSdk {
  public interface StartListener { void onStartComplete(boolean isSuccess, String message); }

  private static boolean started;
  private static final IDPWidgetFactory FACTORY = new DPWidgets();

  /**
   * Always succeeds after 300 ms; the SDK's start can fail.
   */
  public static void start(StartListener l) {
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      started = true;
      if (l != null) l.onStartComplete(true, "");
    }, 300);
  }

  public static boolean isStartSuccess() { return started; }
  public static IDPWidgetFactory factory() { return FACTORY; }
}
