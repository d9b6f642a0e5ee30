// WindMill ad SDK stand-in, written for this project (not vendor code).
package com.windmill.sdk.natives;

import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import com.windmill.sdk.WindMillError;
import java.util.*;

public class WMNativeAd {
  public interface NativeAdLoadListener {
    void onError(WindMillError error, String placementId);
    void onFeedAdLoad(String placementId);
  }

  private final Context context;
  private final String id;
  private List<WMNativeAdData> ads;

  public WMNativeAd(Context context, WMNativeAdRequest req) {
    this.context = context;
    id = req == null || req.placementId == null ? "" : req.placementId;
  }

  public List<WMNativeAdData> getNativeADDataList() { return ads; }

  /**
   * Any non-empty id yields one express ad after a main-looper post with no network request,
   * unlike the SDK, which fetches ads and can fail.
   */
  public void loadAd(NativeAdLoadListener l) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (id.isEmpty()) { if (l != null) l.onError(new WindMillError(600, "placementId is empty"), id); return; }
      ads = new ArrayList<>(Collections.singletonList(new Express()));
      if (l != null) l.onFeedAdLoad(id);
    });
  }

  private final class Express extends WMNativeAdData {
    private TextView view;

    public boolean isExpressAd() { return true; }
    public void render() {}

    public View getExpressAdView() {
      if (view == null) {
        view = new TextView(context);
        view.setText("信息流广告 " + id);
        view.setTextColor(0xFF333333);
        view.setBackgroundColor(0xFFFFF6C2);
        view.setGravity(17); // center
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, 120));
      } else if (view.getParent() instanceof ViewGroup) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      return view;
    }
  }
}
