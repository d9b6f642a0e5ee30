// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx.params;

import android.view.View;
import com.bytedance.sdk.djx.interfaces.listener.*;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;

public class DJXDramaDetailConfig {
  public int freeSet;
  public IDJXDramaUnlockListener unlockListener;
  public IDJXDramaListener dramaListener;
  public boolean backHidden;
  public View.OnClickListener onBack;

  public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener l) {
    DJXDramaDetailConfig c = new DJXDramaDetailConfig();
    c.freeSet = freeSet;
    c.unlockListener = l;
    return c;
  }

  public DJXDramaDetailConfig listener(IDJXDramaListener l) { dramaListener = l; return this; }
  /**
   * These three setters and hideRewardDialog ignore their flag in this stub, whereas the real
   * config hides the named part of the player.
   */
  public DJXDramaDetailConfig hideBottomInfo(boolean v) { return this; }
  public DJXDramaDetailConfig hideLikeButton(boolean v) { return this; }
  public DJXDramaDetailConfig hideFavorButton(boolean v) { return this; }
  public DJXDramaDetailConfig hideRewardDialog(boolean v) { return this; }
  public DJXDramaDetailConfig hideBack(boolean v, View.OnClickListener l) { backHidden = v; onBack = l; return this; }
}
