// DJX drama SDK stand-in, written for this project (not vendor code).
package com.bytedance.sdk.djx;

import android.app.AlertDialog;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.djx.interfaces.listener.*;
import com.bytedance.sdk.djx.model.*;
import com.bytedance.sdk.djx.params.*;
import java.util.*;

/** Service (from a fixed catalogue: the dramas that the backend stand-in's data names) and widget factory. */
final class DJXCatalogService implements IDJXService, IDJXWidgetFactory {
  /** third_movie_id, title and episode count, as hongbao-data.json gives them. */
  private static final Object[][] CATALOGUE = {
    {1001L, "闪婚后总裁夫人马甲掉了", 20},
    {1002L, "重生之我在都市当首富", 27},
    {1003L, "离婚后前夫跪求复合", 34},
    {1004L, "神医下山之九个师姐", 41},
    {1005L, "穿越古代当王妃", 48},
    {1006L, "龙王归来", 55},
    {1007L, "萌宝助攻：妈咪快跑", 21},
    {1008L, "逆袭人生从摆摊开始", 28},
    {1009L, "战神赘婿", 35},
    {1010L, "锦绣嫡女", 42},
    {1011L, "千金归来不好惹", 49},
    {1012L, "我的外卖小哥是豪门", 56},
    {1014L, "天降福星小厨娘", 29},
    {1015L, "都市最强狂兵", 36},
    {1016L, "凤归朝", 43},
    {1017L, "隐婚甜妻乖乖宠", 50},
    {1018L, "退婚后我成了大佬", 57},
    {1019L, "长公主在上", 23},
    {1020L, "重回八零做富婆", 30},
    {1021L, "替嫁新娘是神医", 37},
    {1022L, "天才小医仙", 44},
    {1023L, "相府庶女要翻身", 51},
    {1024L, "霸道总裁的契约恋人", 58},
    {1025L, "我在乡村当村医", 24},
    {1027L, "九州剑尊", 38},
    {1028L, "甜蜜暴击：老公请签收", 45},
  };

  private static DJXDrama make(Object[] row) {
    DJXDrama d = new DJXDrama();
    long id = (Long) row[0];
    d.id = id;
    d.title = (String) row[1];
    d.desc = "《" + d.title + "》，每一集都有新的反转。";
    d.total = (Integer) row[2];
    d.status = (int) (id % 2);
    d.icpNumber = id == 1007 || id == 1023 ? "" : "京ICP备" + id + "号";
    d.coverImage = "";
    d.index = 1;
    return d;
  }

  private static List<DJXDrama> all() {
    List<DJXDrama> out = new ArrayList<>();
    for (Object[] row : CATALOGUE) out.add(make(row));
    return out;
  }

  /**
   * The stub looks ids up in the fixed catalogue and answers only with onSuccess on the main
   * looper, never onError; unknown ids are simply left out, whereas the real service fetches
   * dramas from its server.
   */
  public void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> cb) {
    List<DJXDrama> out = new ArrayList<>();
    if (ids != null) for (Long id : ids) for (DJXDrama d : all()) if (id != null && d.id == id) out.add(d);
    if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(out, new DJXOthers()));
  }

  public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams p) {
    DetailFragment f = new DetailFragment();
    if (p != null) { f.drama = p.drama; f.config = p.detailConfig; }
    if (f.config == null) f.config = new DJXDramaDetailConfig();
    return f;
  }

  public IDJXWidget createDramaHome(DJXWidgetDramaHomeParams p) { return new HomeFragment(); }

  static TextView text(Context c, String s, int color) {
    TextView t = new TextView(c);
    t.setText(s);
    t.setTextColor(color);
    t.setTextSize(16);
    t.setPadding(32, 24, 32, 24);
    return t;
  }

  public static class DetailFragment extends Fragment implements IDJXWidget {
    DJXDrama drama;
    DJXDramaDetailConfig config = new DJXDramaDetailConfig();
    String lastCpm;
    private final Set<Integer> unlocked = new HashSet<>();
    private FrameLayout root;
    private TextView player, back;
    private View custom;
    private Map<String, Object> current;
    private int index = 1;
    private boolean paused;

    public Fragment getFragment() { return this; }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle state) {
      root = new FrameLayout(inf.getContext());
      root.setBackgroundColor(0xFF000000);
      player = text(root.getContext(), "", 0xFFFFFFFF);
      player.setGravity(Gravity.CENTER);
      player.setOnClickListener(v -> togglePause());
      root.addView(player, -1, -1);
      if (!config.backHidden) {
        back = text(root.getContext(), "返回", 0xFFFFFFFF);
        back.setOnClickListener(v -> {
          if (config.onBack != null) config.onBack.onClick(v);
          else if (getActivity() != null) getActivity().finish();
        });
        root.addView(back, -2, -2);
      }
      return root;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
      super.onViewCreated(view, state);
      play(index);
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
      root = null;
      player = back = null;
      custom = null;
    }

    /**
     * Playing only sets text here: no video runs, so onDJXVideoCompletion and onDurationChange are
     * never called and episodes never advance on their own, unlike the real player.
     */
    private void play(int n) {
      index = n;
      paused = false;
      if (root == null) return;
      if (drama == null) { player.setText("暂无短剧"); return; }
      Map<String, Object> map = current = new HashMap<>();
      map.put("title", drama.title == null ? "" : drama.title);
      map.put("desc", drama.desc == null ? "" : drama.desc);
      map.put("total", drama.total);
      map.put("status", drama.status);
      map.put("index", n);
      map.put("drama_id", drama.id);
      IDJXDramaListener l = config.dramaListener;
      if (custom != null) root.removeView(custom);
      custom = l == null ? null : l.createCustomView(root, map);
      if (custom != null) {
        if (custom.getParent() instanceof ViewGroup) ((ViewGroup) custom.getParent()).removeView(custom);
        root.addView(custom, -1, -1);
        if (back != null) back.bringToFront();
      }
      status("播放中");
      if (l != null) { l.onDJXPageChange(n - 1, map); l.onDJXVideoPlay(map); }
    }

    private void status(String s) {
      if (player != null && drama != null) player.setText("《" + drama.title + "》 第" + index + "集 " + s);
    }

    private void togglePause() {
      if (current == null) return;
      paused = !paused;
      status(paused ? "已暂停" : "播放中");
      IDJXDramaListener l = config.dramaListener;
      if (l != null && paused) l.onDJXVideoPause(current);
      else if (l != null) l.onDJXVideoContinue(current);
    }

    /**
     * Nothing is actually seeked in this stub; the position is only shown as text and passed to
     * onDJXSeekTo.
     */
    public void seekTo(long ms) {
      if (drama == null) return;
      status("已定位到 " + ms + " 毫秒");
      if (config.dramaListener != null) config.dramaListener.onDJXSeekTo(index - 1, ms);
    }

    public void setCurrentDramaIndex(int n) {
      if (drama == null || n < 1 || n > drama.total) return;
      if (config.unlockListener == null || n <= config.freeSet || unlocked.contains(n)) { play(n); return; }
      config.unlockListener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
        public void onShow(String cpm) { lastCpm = cpm; }

        public void onRewardVerify(DJXRewardAdResult r) {
          if (r == null || !r.isVerify()) return;
          Runnable run = () -> { unlocked.add(n); play(n); };
          if (Looper.myLooper() == Looper.getMainLooper()) run.run();
          else new Handler(Looper.getMainLooper()).post(run);
        }
      });
    }

    public void openDramaGallery() {
      if (drama == null || getContext() == null) return;
      String[] items = new String[Math.max(0, drama.total)];
      for (int i = 0; i < items.length; i++) items[i] = "第" + (i + 1) + "集";
      new AlertDialog.Builder(getContext()).setTitle("选集")
          .setItems(items, (dlg, which) -> setCurrentDramaIndex(which + 1)).show();
    }
  }

  public static class HomeFragment extends Fragment implements IDJXWidget {
    public Fragment getFragment() { return this; }
    public void openDramaGallery() {}
    public void seekTo(long ms) {}
    public void setCurrentDramaIndex(int index) {}

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle state) {
      ScrollView scroll = new ScrollView(inf.getContext());
      scroll.setBackgroundColor(0xFFFFFFFF);
      LinearLayout list = new LinearLayout(inf.getContext());
      list.setOrientation(LinearLayout.VERTICAL);
      for (DJXDrama d : all()) list.addView(text(list.getContext(), d.title + " · 共" + d.total + "集", 0xFF333333));
      scroll.addView(list, -1, -2);
      return scroll;
    }
  }
}
