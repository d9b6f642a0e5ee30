// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx;

public class DJXRewardAdResult {
  private final boolean verify;

  public DJXRewardAdResult(boolean verify) { this.verify = verify; }
  public boolean isVerify() { return verify; }
}
