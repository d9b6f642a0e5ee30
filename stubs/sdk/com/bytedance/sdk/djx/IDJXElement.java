// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXElement {
  DJXDrama getDrama();
}
