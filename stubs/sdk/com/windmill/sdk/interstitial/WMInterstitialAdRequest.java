// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.interstitial;

import java.util.Map;

public class WMInterstitialAdRequest {
  final String placementId;

  public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) { this.placementId = placementId; }
}
