// DP video SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
  IDPDrawListener drawListener;

  public static DPWidgetDrawParams obtain() { return new DPWidgetDrawParams(); }
  /**
   * These setters ignore their argument here, unlike the SDK, which applies each setting.
   */
  public DPWidgetDrawParams adOffset(int v) { return this; }
  public DPWidgetDrawParams hideFollow(boolean v) { return this; }
  public DPWidgetDrawParams titleTopMargin(int v) { return this; }
  public DPWidgetDrawParams hideChannelName(boolean v) { return this; }
  public DPWidgetDrawParams drawChannelType(int v) { return this; }
  public DPWidgetDrawParams drawContentType(int v) { return this; }
  public DPWidgetDrawParams hideClose(boolean v, View.OnClickListener l) { return this; }
  public DPWidgetDrawParams listener(IDPDrawListener l) { drawListener = l; return this; }
}
