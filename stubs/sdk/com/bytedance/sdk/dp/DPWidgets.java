// DP video SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.Fragment;
import java.util.*;

final class DPWidgets implements IDPWidgetFactory {
  /**
   * Returns a fragment showing a text label and a next button over five fixed fake items, unlike
   * the SDK, which plays a video feed; close, click, pause and completion callbacks never fire
   * here.
   */
  public IDPWidget createDraw(DPWidgetDrawParams p) {
    DrawFragment f = new DrawFragment();
    f.params = p;
    return f;
  }

  public static class DrawFragment extends Fragment implements IDPWidget {
    static final int COUNT = 5;
    DPWidgetDrawParams params;
    private TextView video;
    private int position;

    public Fragment getFragment() { return this; }
    private IDPDrawListener listener() { return params == null ? null : params.drawListener; }

    private static Map<String, Object> item(int i) {
      Map<String, Object> m = new HashMap<>();
      m.put("group_id", 20001L + i);
      m.put("title", "视频 " + (i + 1));
      m.put("index", i);
      return m;
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle state) {
      LinearLayout root = new LinearLayout(inf.getContext());
      root.setOrientation(LinearLayout.VERTICAL);
      root.setBackgroundColor(0xFF000000);
      video = new TextView(inf.getContext());
      video.setTextColor(0xFFFFFFFF);
      video.setTextSize(18);
      video.setGravity(Gravity.CENTER);
      root.addView(video, new LinearLayout.LayoutParams(-1, 0, 1f));
      Button next = new Button(inf.getContext());
      next.setText("下一个");
      next.setOnClickListener(v -> show((position + 1) % COUNT));
      root.addView(next);
      return root;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
      super.onViewCreated(view, state);
      IDPDrawListener l = listener();
      if (l != null) {
        l.onDPRequestStart(new HashMap<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) list.add(item(i));
        l.onDPRequestSuccess(list);
        l.onDPRefreshFinish();
      }
      show(0);
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
      video = null;
    }

    private void show(int i) {
      position = i;
      if (video != null) video.setText("视频 " + (i + 1) + "/" + COUNT + " 播放中");
      IDPDrawListener l = listener();
      if (l != null) { l.onDPPageChange(i); l.onDPVideoPlay(item(i)); }
    }
  }
}
