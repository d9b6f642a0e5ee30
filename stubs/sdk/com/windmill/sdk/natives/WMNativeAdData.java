// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.natives;

import android.view.View;

public abstract class WMNativeAdData {
  public abstract boolean isExpressAd();
  public abstract void render();
  public abstract View getExpressAdView();
}
