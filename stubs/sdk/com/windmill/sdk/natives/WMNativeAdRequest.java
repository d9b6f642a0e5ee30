// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.natives;

import java.util.Map;

public class WMNativeAdRequest {
  final String placementId;

  public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
    this.placementId = placementId;
  }
}
