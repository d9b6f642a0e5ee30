// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.*;
import java.util.Map;

public abstract class IDJXDramaListener {
  public View createCustomView(ViewGroup container, Map<String, Object> map) { return null; }
  public void onDJXPageChange(int position, Map<String, Object> map) {}
  public void onDJXVideoPlay(Map<String, Object> map) {}
  public void onDJXVideoPause(Map<String, Object> map) {}
  public void onDJXVideoContinue(Map<String, Object> map) {}
  /**
   * This stub never reports completion or a duration change.
   */
  public void onDJXVideoCompletion(Map<String, Object> map) {}
  public void onDurationChange(long duration) {}
  public void onDJXSeekTo(int position, long msec) {}
}
