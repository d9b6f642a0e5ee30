// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;

public class DJXWidgetDramaHomeParams {
  public IDJXDramaListener dramaListener;

  public static DJXWidgetDramaHomeParams obtain() { return new DJXWidgetDramaHomeParams(); }

  public DJXWidgetDramaHomeParams listener(IDJXDramaListener l) { dramaListener = l; return this; }
}
