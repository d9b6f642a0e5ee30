// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXDramaUnlockListener {
  interface CustomAdCallback {
    void onShow(String cpm);
    void onRewardVerify(DJXRewardAdResult result);
  }

  void showCustomAd(DJXDrama drama, CustomAdCallback callback);
}
