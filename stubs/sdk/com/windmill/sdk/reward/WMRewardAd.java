// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.reward;

import android.app.*;
import android.os.*;
import android.widget.*;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import java.util.HashMap;

public class WMRewardAd {
  private final Activity activity;
  private final String id;
  private WMRewardAdListener l;
  private boolean ready;

  public WMRewardAd(Activity activity, WMRewardAdRequest req) {
    this.activity = activity;
    id = req == null || req.placementId == null ? "" : req.placementId;
  }

  public void setRewardedAdListener(WMRewardAdListener l) { this.l = l; }
  public boolean isReady() { return ready; }

  private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

  public void loadAd() {
    post(() -> {
      if (!id.isEmpty()) ready = true;
      if (l == null) return;
      if (ready) l.onVideoAdLoadSuccess(id);
      else l.onVideoAdLoadError(new WindMillError(600, "placementId is empty"), id);
    });
  }

  public void show(Activity activity, HashMap<String, String> options) {
    Activity a = activity != null ? activity : this.activity;
    if (!ready || a == null) {
      post(() -> { if (l != null) l.onVideoAdPlayError(new WindMillError(601, "ad is not ready"), id); });
      return;
    }
    ready = false;
    AdInfo info = new AdInfo(id, String.valueOf(1000 + Math.floorMod(id.hashCode(), 8001)));
    Dialog d = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    LinearLayout box = new LinearLayout(a);
    box.setOrientation(LinearLayout.VERTICAL);
    box.setGravity(17); // center
    box.setBackgroundColor(0xFFB83B2E);
    TextView t = new TextView(a);
    t.setText("激励视频广告 " + id);
    t.setTextColor(0xFFFFFFFF);
    t.setTextSize(22);
    Handler timer = new Handler(Looper.getMainLooper());
    Runnable reward = () -> {
      if (!d.isShowing()) return;
      t.setText("奖励已发放");
      if (l != null) { l.onVideoRewarded(info); l.onVideoAdPlayEnd(info); }
    };
    Button close = new Button(a);
    close.setText("关闭");
    close.setOnClickListener(v -> {
      timer.removeCallbacks(reward);
      d.dismiss();
      post(() -> { if (l != null) l.onVideoAdClosed(info); });
    });
    box.addView(t);
    box.addView(close);
    d.setContentView(box);
    d.setCancelable(false);
    d.show();
    post(() -> { if (l != null) l.onVideoAdPlayStart(info); });
    timer.postDelayed(reward, 3000);
  }
}
