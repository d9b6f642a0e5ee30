// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.reward;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface WMRewardAdListener {
  void onVideoAdLoadSuccess(String placementId);
  void onVideoAdLoadError(WindMillError error, String placementId);
  void onVideoAdPlayStart(AdInfo info);
  void onVideoAdPlayEnd(AdInfo info);
  void onVideoAdClicked(AdInfo info);
  void onVideoRewarded(AdInfo info);
  void onVideoAdClosed(AdInfo info);
  void onVideoAdPlayError(WindMillError error, String placementId);
}
