// openadsdk stand-in (types only), written for this project (not vendor code).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
  public static class Builder {
    /**
     * These setters ignore their values here; the SDK's builder keeps them in the slot.
     */
    public Builder setCodeId(String id) { return this; }
    public Builder setAdCount(int count) { return this; }
    public Builder setExpressViewAcceptedSize(float w, float h) { return this; }
    public AdSlot build() { return new AdSlot(); }
  }
}
