// WindMill ad SDK stand-in, written for this project (not vendor code): what the interstitial and
// the rewarded ad share (load on the main looper, a full-screen ad box with a 关闭 button).
package com.windmill.sdk;

import android.app.*;
import android.os.*;
import android.widget.*;
import com.windmill.sdk.models.AdInfo;

public abstract class StandInAd {
  protected final Activity activity;
  protected final String id;
  protected boolean ready;

  protected StandInAd(Activity activity, String placementId) {
    this.activity = activity;
    id = placementId == null ? "" : placementId;
  }

  public boolean isReady() { return ready; }

  protected static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

  protected abstract void loaded(boolean ok, WindMillError error);

  protected abstract void playError(WindMillError error);

  public void loadAd() {
    post(() -> {
      if (!id.isEmpty()) ready = true;
      loaded(ready, ready ? null : new WindMillError(600, "placementId is empty"));
    });
  }

  /** Shows the ad box; null when the ad is not ready (play error reported). */
  protected Dialog showBox(Activity activity, int color, String label, TextView text, Runnable onClose) {
    Activity a = activity != null ? activity : this.activity;
    if (!ready || a == null) {
      post(() -> playError(new WindMillError(601, "ad is not ready")));
      return null;
    }
    ready = false;
    Dialog d = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    LinearLayout box = new LinearLayout(a);
    box.setOrientation(LinearLayout.VERTICAL);
    box.setGravity(17); // center
    box.setBackgroundColor(color);
    text.setText(label + " " + id);
    text.setTextColor(0xFFFFFFFF);
    text.setTextSize(22);
    Button close = new Button(a);
    close.setText("关闭");
    close.setOnClickListener(v -> {
      d.dismiss();
      onClose.run();
    });
    box.addView(text);
    box.addView(close);
    d.setContentView(box);
    d.setCancelable(false);
    d.show();
    return d;
  }

  protected AdInfo info() {
    return new AdInfo(id, String.valueOf(1000 + Math.floorMod(id.hashCode(), 8001)));
  }
}
