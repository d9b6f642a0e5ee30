// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx;

import android.os.*;

public final class DJXSdk {
  public interface StartListener { void onStartComplete(boolean isSuccess, String message); }

  private static boolean started;
  private static final DJXCatalogService IMPL = new DJXCatalogService();

  /**
   * Start always reports success here, with an empty message; the real SDK can report failure
   * through isSuccess.
   */
  public static void start(StartListener l) {
    started = true;
    if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onStartComplete(true, ""));
  }

  public static boolean isStartSuccess() { return started; }
  public static IDJXService service() { return IMPL; }
  public static IDJXWidgetFactory factory() { return IMPL; }
}
