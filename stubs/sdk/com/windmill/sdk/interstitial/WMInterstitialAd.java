// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.widget.TextView;
import com.windmill.sdk.StandInAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import java.util.HashMap;

public class WMInterstitialAd extends StandInAd {
  private WMInterstitialAdListener l;

  public WMInterstitialAd(Activity activity, WMInterstitialAdRequest req) {
    super(activity, req == null ? null : req.placementId);
  }

  public void setInterstitialAdListener(WMInterstitialAdListener l) { this.l = l; }

  @Override protected void loaded(boolean ok, WindMillError error) {
    if (l == null) return;
    if (ok) l.onInterstitialAdLoadSuccess(id);
    else l.onInterstitialAdLoadError(error, id);
  }

  @Override protected void playError(WindMillError error) {
    if (l != null) l.onInterstitialAdPlayError(error, id);
  }

  /**
   * Shows a local full-screen dialog and never calls onInterstitialAdClicked, unlike the SDK,
   * which displays the loaded ad and reports clicks.
   */
  public void show(Activity activity, HashMap<String, String> options) {
    AdInfo info = info();
    if (showBox(activity, 0xFF2E6BB8, "插屏广告", new TextView(activity != null ? activity : this.activity),
        () -> post(() -> { if (l != null) { l.onInterstitialAdPlayEnd(info); l.onInterstitialAdClosed(info); } })) != null) {
      post(() -> { if (l != null) l.onInterstitialAdPlayStart(info); });
    }
  }
}
