// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {
  final String placementId;

  public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) { this.placementId = placementId; }
}
