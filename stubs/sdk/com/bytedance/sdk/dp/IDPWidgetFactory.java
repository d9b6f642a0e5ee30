// DP video SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
  IDPWidget createDraw(DPWidgetDrawParams params);
}
