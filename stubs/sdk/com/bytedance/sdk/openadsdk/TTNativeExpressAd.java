// openadsdk stand-in (types only), written for this project (not vendor code).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
  View getExpressAdView();
  void render();
}
