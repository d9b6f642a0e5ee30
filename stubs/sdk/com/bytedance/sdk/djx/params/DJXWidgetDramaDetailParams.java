// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDrama;

public class DJXWidgetDramaDetailParams {
  public enum DJXDramaEnterFrom { DEFAULT }

  public DJXDrama drama;
  public DJXDramaEnterFrom enterFrom;
  public DJXDramaDetailConfig detailConfig;

  public static DJXWidgetDramaDetailParams obtain(DJXDrama drama, DJXDramaEnterFrom from, DJXDramaDetailConfig config) {
    DJXWidgetDramaDetailParams p = new DJXWidgetDramaDetailParams();
    p.drama = drama;
    p.enterFrom = from;
    p.detailConfig = config;
    return p;
  }
}
