// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.reward;

import android.app.*;
import android.os.*;
import android.widget.*;
import com.windmill.sdk.StandInAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import java.util.HashMap;

public class WMRewardAd extends StandInAd {
  private WMRewardAdListener l;

  public WMRewardAd(Activity activity, WMRewardAdRequest req) {
    super(activity, req == null ? null : req.placementId);
  }

  public void setRewardedAdListener(WMRewardAdListener l) { this.l = l; }

  @Override protected void loaded(boolean ok, WindMillError error) {
    if (l == null) return;
    if (ok) l.onVideoAdLoadSuccess(id);
    else l.onVideoAdLoadError(error, id);
  }

  @Override protected void playError(WindMillError error) {
    if (l != null) l.onVideoAdPlayError(error, id);
  }

  /** The video "plays" 3 s, then the reward is granted; 关闭 before that cancels it. */
  public void show(Activity activity, HashMap<String, String> options) {
    // onVideoAdClicked never fires here, unlike the SDK, which reports clicks on the shown ad.
    AdInfo info = info();
    Handler timer = new Handler(Looper.getMainLooper());
    TextView t = new TextView(activity != null ? activity : this.activity);
    Dialog[] d = new Dialog[1];
    Runnable reward = () -> {
      if (!d[0].isShowing()) return;
      t.setText("奖励已发放");
      if (l != null) { l.onVideoRewarded(info); l.onVideoAdPlayEnd(info); }
    };
    d[0] = showBox(activity, 0xFFB83B2E, "激励视频广告", t, () -> {
      timer.removeCallbacks(reward);
      post(() -> { if (l != null) l.onVideoAdClosed(info); });
    });
    if (d[0] == null) return;
    post(() -> { if (l != null) l.onVideoAdPlayStart(info); });
    timer.postDelayed(reward, 3000);
  }
}
