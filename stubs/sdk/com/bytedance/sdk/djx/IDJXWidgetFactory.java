// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.*;

public interface IDJXWidgetFactory {
  IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params);
  IDJXWidget createDramaHome(DJXWidgetDramaHomeParams params);
}
