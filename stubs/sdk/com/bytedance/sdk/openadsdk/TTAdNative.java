// openadsdk stand-in (types only), written for this project (not vendor code).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
  interface NativeExpressAdListener {
    void onError(int code, String message);
    void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
  }

  void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l);
}
