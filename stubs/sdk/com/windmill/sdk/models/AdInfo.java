// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.models;

public class AdInfo {
  private final String placementId;
  private final String eCPM;

  public AdInfo(String placementId, String eCPM) { this.placementId = placementId; this.eCPM = eCPM; }

  public String getPlacementId() { return placementId; }
  public String geteCPM() { return eCPM; }
}
