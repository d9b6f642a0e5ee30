/*
 * Shows a paged three-column grid of short plays with a full-width ad placeholder after every
 * twelve items, and opens a drama detail screen when an entry is tapped. The name argument given
 * to newInstance picks the data source: 热播 uses the hot list endpoint, and any other name uses the
 * general short-play list. The first load, pull-to-refresh and scroll-to-end paging all call
 * hongbaogetVideo. A small LOADSTATE machine decides whether each new page replaces or extends the
 * accumulated items, and the whole grid is rebuilt from them on every response. Tapping an item
 * looks up the drama through the DJX SDK before starting DramaDetailActivity. A separate path
 * fetches an ad slot id from the server and loads an express ad into a frame, reporting back
 * through a Handler.
 */
package com.meldemex.hongbao.newactivity.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXElement;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meldemex.hongbao.R;
import com.meldemex.hongbao.bean.Const;
import com.meldemex.hongbao.bean.ResponseDataBaseBean;
import com.meldemex.hongbao.bean.VideoBean;
import com.meldemex.hongbao.drama.DramaDetailActivity;
import com.meldemex.hongbao.netword.RetrofitManager;
import com.meldemex.hongbao.newactivity.SearchActivity;
import com.meldemex.hongbao.newactivity.adapter.CNXHAdapter;
import com.meldemex.hongbao.newactivity.adapter.RMPHGridAdapter;
import com.meldemex.hongbao.newactivity.bean.GuangGaoBean;
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean;
import com.meldemex.hongbao.util.CustomProgressDialog;
import com.meldemex.hongbao.util.ToastUtils;
import com.meldemex.hongbao.util.UtilBox;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabNewsFragment1 extends Fragment {

    /**
     * Bundle key for the title argument; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_PARAM = "title";

    private String hongbaotitle;
    private RecyclerView hongbaotn_recyclerView;
    private SwipeRefreshLayout hongbaotn_refresh;
    private VideoBean hongbaovideoBean = new VideoBean();
    /**
     * 1-based page number sent to the server. Refresh resets it to 1, load-more raises it, a
     * failed load-more lowers it back, and hongbaogetLoadMore stops at 10.
     */
    private int hongbaopage = 1;
    private String hongbaotitleId;
    /**
     * Every item received since the last refresh, in server order and without ads. Load-more
     * appends to it, and each response rebuilds hongbaomShowItemWithAds from the whole of it.
     */
    private List<ShortPlayListBean.InfoData> hongbaomShowItem = new ArrayList<>();

    /**
     * The grid's real row source: hongbaomShowItem with ad placeholders spliced in. The span
     * lookup indexes it by adapter position, so it has to change together with what
     * hongbaorankAdapter shows.
     */
    private List<ShortPlayListBean.InfoData> hongbaomShowItemWithAds = new ArrayList<>();
    private CNXHAdapter hongbaoadapter = null;
    // 热门榜单
    private RMPHGridAdapter hongbaorankAdapter = null;
    private TTAdNative hongbaomTTAdNative = null;
    private TTNativeExpressAd hongbaomTTAd = null;

    private LinearLayout hongbaobtn_sousuonew;


    private String hongbaoname = "";
    private Map hongbaoelementMap = new HashMap<>();

    /**
     * Holds the list the rank grid shows, under getBztj. Each successful response replaces it with
     * a fresh object. The item click listener reads this field at click time, so clicks index the
     * latest list.
     */
    VideoBean.VideoItemBean hongbaorankBean = new VideoBean.VideoItemBean();

    /**
     * Handed to hongbaoadapter by hongbaorunnable.
     */
    VideoBean.VideoItemBean hongbaolikeBean = new VideoBean.VideoItemBean();

    /**
     * Reused id list for DJXSdk requestDrama. hongbaogoDetails empties it before adding each id,
     * so it holds one id per request.
     */
    private ArrayList<Long> hongbaolist = new ArrayList<Long>();
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. The ad callbacks and hongbaorunnable send messages here to get back to
     * that thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, so both an ad result and hongbaorunnable close the same
            // progress dialog.
            UtilBox.dismissDialog(hongbaodialog);

            // what 0 comes from the express ad onError. Its Bundle carries the SDK code under
            // "code" and the message under "s", and the ad frame is emptied so no old ad stays on
            // screen.
            if (msg.what == 0) {
                int code = msg.getData().getInt("code");
                String s = msg.getData().getString("s");
                ToastUtils.showToastLong(getActivity(), "load error : " + code + ", " + s);
                fl_jc.removeAllViews();
            }
        }
    };
    private LinearLayout ll_tab_title1;
    private TextView tv_bztj_name1;
    private TextView text_jishu1;
    private ImageView bztj_iv1;
    private LinearLayout ll_tab_title2;
    private TextView tv_bztj_name2;
    private TextView text_jishu2;
    private ImageView bztj_iv2;
    private LinearLayout ll_tab_title3;
    private TextView tv_bztj_name3;
    private TextView text_jishu3;
    private ImageView bztj_iv3;
    private FrameLayout fl_jc;
    private FrameLayout fl_rmph_title;
    private TextView fl_rmph_name;
    private TextView fl_rmph_jishu;
    private TextView tv_item_tab_title;
    private TextView tv_cnxh;
    private NestedScrollView hongbaosv_tab_list;
    private TextView tv_rmph;

    /**
     * Runs on the worker thread started by hongbaoshowDialog. It hands the current beans to both
     * adapters, then sends what 1 so the handler closes the progress dialog that was opened just
     * before the thread started.
     */
    Runnable hongbaorunnable = new Runnable() {
        @Override
        public void run() {
            hongbaoadapter.setNewData(hongbaolikeBean);
            hongbaorankAdapter.setNewData(hongbaorankBean);
            Message message = new Message();
            message.what = 1;//发送消息
            handler.sendMessage(message);
        }
    };
    private ProgressDialog hongbaodialog;
    /**
     * Adapter position of the last visible grid cell. It is updated on every scroll so the idle
     * check can tell whether the end was reached.
     */
    private int hongbaolastVisibleItem = 0;

    /**
     * Refresh and load-more only start from NONE. Every response path except onComplete sets the
     * state back to NONE, either directly or through hongbaoloadFailed.
     */
    private LOADSTATE hongbaomcurrentState = LOADSTATE.hongbaoNONE;// 当前的加载状态
    /**
     * Loading dialog from CustomProgressDialog. It is set to null once dismissed, so
     * hongbaoshowLoading builds a fresh one.
     */
    protected Dialog hongbaomDialog;

    public TabNewsFragment1() {
    }

    /**
     * Stores the three arguments in the fragment's Bundle, which the framework keeps when it
     * re-creates the fragment. onCreate reads them back under the same keys.
     */
    public static TabNewsFragment1 newInstance(String title, String titleId, String name) {
        TabNewsFragment1 fragment = new TabNewsFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, title);
        args.putString("id", titleId);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only defers to the base class. Loading starts from onCreateView, not from visibility
     * changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //fragment切换的方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults. hongbaoname then stays empty, which
        // selects the general list endpoint in hongbaogetVideo.
        if (getArguments() != null) {
            hongbaotitle = getArguments().getString(ARG_PARAM);
            hongbaotitleId = getArguments().getString("id");
            hongbaoname = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the grid, the refresh layout and the search button are looked up here, and
        // hongbaoinitData needs all three before it runs.
        View view = inflater.inflate(R.layout.fragment_tab_news, container, false);
        hongbaotn_recyclerView = view.findViewById(R.id.tn_recyclerView);


        hongbaotn_refresh = view.findViewById(R.id.tn_refresh);

        hongbaobtn_sousuonew = view.findViewById(R.id.btn_sousuonew);

        hongbaoinitData();


        return view;
    }


    /**
     * Wires up search, pull-to-refresh, the grid layout and adapter, item clicks and scroll
     * paging, then starts the first load. It must run after the views are found, because it uses
     * each of them right away.
     */
    private void hongbaoinitData() {

        hongbaobtn_sousuonew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        hongbaotn_refresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.chart_color));
        hongbaotn_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is ignored while a load is running. The spinner then stays on until
                // that load's response turns it off.
                if (hongbaomcurrentState == LOADSTATE.hongbaoNONE) {

                    hongbaomcurrentState = LOADSTATE.hongbaoLOADING;
                    // A refresh restarts at page 1, and the LOADING state makes the response drop
                    // the old items and start a new hongbaovideoBean.
                    hongbaopage = 1;


                    hongbaogetVideo();
                }
            }
        });

        // 榜中榜
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 3);
        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {


                // Each entry in hongbaomShowItemWithAds maps one-to-one to an adapter position. An ad
                // placeholder (getIsgg true) fills the whole row of 3 columns, and a normal item
                // fills one column. This list must stay in step with what hongbaorankAdapter holds,
                // or get(position) will point at the wrong entry.
                if (hongbaomShowItemWithAds.get(position).getIsgg()) {
                    return 3;
                } else {
                    return 1;
                }


            }
        });
        hongbaotn_recyclerView.setLayoutManager(manager1);
        // The adapter starts on the empty list of the initial hongbaorankBean. Each response swaps
        // in a new bean through setNewData.
        hongbaorankAdapter = new RMPHGridAdapter(getActivity(), hongbaorankBean.getBztj());
        hongbaotn_recyclerView.setAdapter(hongbaorankAdapter);

        // The first load starts while the state is still NONE and does not change it. Its response
        // therefore takes the non-MORE path and replaces hongbaomShowItem.
        hongbaogetVideo();

        hongbaorankAdapter.setOnItemClickListener(new RMPHGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only entries with player type "2" open a detail screen, and other entries do
                // nothing when tapped. third_movie_id must parse as a long, because Long.parseLong
                // throws NumberFormatException otherwise.
                if (hongbaorankBean.getBztj().get(position).getPlayer_type().equals("2")) {
                    hongbaogoDetails(Long.parseLong(hongbaorankBean.getBztj().get(position).getThird_movie_id()), hongbaorankBean.getBztj().get(position).getId());
                }

            }
        });


        hongbaotn_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops with the last cell visible. For a
                // 27-cell grid, that means hongbaolastVisibleItem is 26.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        hongbaolastVisibleItem + 1 == hongbaorankAdapter.getItemCount()) {
                    hongbaogetLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is laid out. The end check then matches only an adapter with zero items.
                hongbaolastVisibleItem = manager1.findLastVisibleItemPosition();

            }
        });


    }


    private void hongbaogetLoadMore() {
        // Paging stops at page 10. Reaching that page shows a toast instead of making another
        // request. While a load or refresh is still running, nothing more is asked for.
        if (hongbaomcurrentState != LOADSTATE.hongbaoNONE) {
            return;
        }
        // For example, after page 9 the next load-more requests page 10. From then on every scroll
        // to the end only shows the toast, until a refresh resets the page to 1.
        if (hongbaopage == 10) {

            ToastUtils.showToastLong(getActivity(), "没有更多数据了");

        } else {


            hongbaomcurrentState = LOADSTATE.hongbaoMORE;
            // The page is raised before the request is sent, and hongbaoloadFailed lowers it again
            // if the request fails.
            hongbaopage++;

            hongbaogetVideo();

        }
    }

    /*榜单数据*/

    private void hongbaogetVideo() {


        // The tab's name argument picks the endpoint. Both branches then build the grid in the
        // same way from ShortPlayListBean.
        if (hongbaoname.equals("热播")) {

            // Requests run on the io scheduler and results arrive on the main thread, so the
            // observer can update views directly.
            RetrofitManager.getInstance().getApiService().getHotlist("" + hongbaopage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {


                            // In this branch, every callback closes the loading dialog, starting
                            // at subscription.
                            hongbaodismissLoading();


                        }

                        @Override
                        public void onNext(ResponseDataBaseBean<ShortPlayListBean> responseDataBaseBean) {
                            hongbaodismissLoading();

                            // Code 1 means success. Any other code is shown as a toast, reported,
                            // and handled as a failed load.
                            if (responseDataBaseBean.getCode() == 1) {

                                // Outside load-more, the accumulated items are dropped, so this
                                // page replaces the list instead of extending it.
                                if (hongbaomcurrentState != LOADSTATE.hongbaoMORE) {

                                    hongbaomShowItem.clear();


                                }
                                // An empty page returns here, before the list is rebuilt; the
                                // state goes back to NONE so a later pull can still refresh.
                                if (responseDataBaseBean.getData().getData().size() == 0) {
                                    hongbaomcurrentState = LOADSTATE.hongbaoNONE;
                                    hongbaotn_refresh.setRefreshing(false);
                                    return;
                                }


                                // A refresh also starts a new hongbaovideoBean, so the beans
                                // collected in its list begin again with this page.
                                if (hongbaomcurrentState == LOADSTATE.hongbaoLOADING) {
                                    hongbaomShowItem.clear();

                                    hongbaovideoBean=new VideoBean();

                                }


                                // Turns off the pull-to-refresh spinner once a page has arrived.
                                if (hongbaotn_refresh.isRefreshing()) {
                                    hongbaotn_refresh.setRefreshing(false);

                                }


                                // 每 12 条数据之后插入一个广告位
                                boolean isgg = false;
                                // Rebuilt from scratch on every response. All of hongbaomShowItem,
                                // earlier pages included, is spliced again, so ads keep the same
                                // offsets as pages are added.
                                hongbaomShowItemWithAds.clear();
                                hongbaomShowItem.addAll(responseDataBaseBean.getData().getData());
                                // The loop also runs while isgg is set, so each ad is followed by
                                // the item at the same index. At m = 12 an ad is added and isgg is
                                // set. On the next pass m is 13, steps back to 12, clears isgg and
                                // adds item 12. With 25 items the result is items 0–11, an ad,
                                // items 12–23, an ad, then item 24: 27 entries in all. With
                                // exactly 12 items there is no ad, because no item 12 exists.
                                for (int m = 0; m < hongbaomShowItem.size() || isgg; m++) {

                                    if (m % 12 == 0) {

                                        if (m != 0) {


                                            ShortPlayListBean.InfoData item = new ShortPlayListBean.InfoData();
                                            item.setIsgg(true);
                                            hongbaomShowItemWithAds.add(item);
                                            isgg = true;
                                        } else {
                                            if (isgg) {
                                                m--;
                                                isgg = false;
                                            }

                                            hongbaomShowItemWithAds.add(hongbaomShowItem.get(m));
                                        }

                                    } else {


                                        if (isgg) {
                                            m--;
                                            isgg = false;
                                        }

                                        hongbaomShowItemWithAds.add(hongbaomShowItem.get(m));
                                    }


                                }

                                for (int j = 0; j < hongbaomShowItemWithAds.size(); j++) {


                                    // Logs each position and whether it holds an ad, which shows
                                    // the splice result.
                                    Log.e("查看list", "index:     " + j + "     " + hongbaomShowItemWithAds.get(j).getIsgg());


                                }


                                // A new bean is created, so the one already stored in
                                // hongbaovideoBean's list is left unchanged.
                                hongbaorankBean = new VideoBean.VideoItemBean();
                                for (int j = 0; j < hongbaomShowItemWithAds.size(); j++) {


                                    hongbaorankBean.getBztj().add(hongbaomShowItemWithAds.get(j));


                                }


                                hongbaorankBean.setType(0);

                                // Each successful page appends another bean here. During load-more
                                // this list grows by one entry per page until a refresh replaces
                                // hongbaovideoBean.
                                hongbaovideoBean.getList().add(hongbaorankBean);



                                // The adapter gets the same entries, in the same order, as
                                // hongbaomShowItemWithAds. The span lookup depends on that when it
                                // matches adapter positions to ad rows.
                                hongbaorankAdapter.setNewData(hongbaorankBean);

                                hongbaomcurrentState = LOADSTATE.hongbaoNONE;


                            } else {

                                // getMsg carries the server's error text, and the same text is
                                // sent to the error report.
                                ToastUtils.showToastLong(getActivity(), responseDataBaseBean.getMsg());
                                UtilBox.postRecordError(getActivity(), responseDataBaseBean.getMsg());
                                hongbaoloadFailed();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            hongbaodismissLoading();
                            // String.valueOf turns a null message into the text "null", so the
                            // report call always receives a string.
                            UtilBox.postRecordError(getActivity(), String.valueOf(e.getMessage()));
                            hongbaoloadFailed();

                        }

                        @Override
                        public void onComplete() {
                            hongbaodismissLoading();


                        }
                    });


        } else {


            // Unlike the 热播 branch, this observer never touches the loading dialog in any of its
            // callbacks.
            RetrofitManager.getInstance().getApiService().getshortplaylist("" + hongbaopage, "10").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseDataBaseBean<ShortPlayListBean> responseDataBaseBean) {

                            if (responseDataBaseBean.getCode() == 1) {

                                if (hongbaomcurrentState != LOADSTATE.hongbaoMORE) {

                                    hongbaomShowItem.clear();


                                }
                                if (responseDataBaseBean.getData().getData().size() == 0) {
                                    hongbaomcurrentState = LOADSTATE.hongbaoNONE;
                                    hongbaotn_refresh.setRefreshing(false);
                                    return;
                                }


                                if (hongbaomcurrentState == LOADSTATE.hongbaoLOADING) {
                                    hongbaomShowItem.clear();
                                    hongbaomShowItemWithAds.clear();

                                    hongbaovideoBean=new VideoBean();

                                }


                                if (hongbaotn_refresh.isRefreshing()) {
                                    hongbaotn_refresh.setRefreshing(false);

                                }


                                // 每 12 条数据之后插入一个广告位
                                boolean isgg = false;
                                hongbaomShowItemWithAds.clear();
                                hongbaomShowItem.addAll(responseDataBaseBean.getData().getData());
                                // This uses the same 12-item ad spacing and step-back scheme as
                                // the 热播 branch. The loop must stay identical to that one, because
                                // the span lookup reads hongbaomShowItemWithAds whichever endpoint
                                // filled it.
                                for (int m = 0; m < hongbaomShowItem.size() || isgg; m++) {

                                    if (m % 12 == 0) {

                                        if (m != 0) {


                                            ShortPlayListBean.InfoData item = new ShortPlayListBean.InfoData();
                                            item.setIsgg(true);
                                            hongbaomShowItemWithAds.add(item);
                                            isgg = true;
                                        } else {
                                            if (isgg) {
                                                m--;
                                                isgg = false;
                                            }

                                            hongbaomShowItemWithAds.add(hongbaomShowItem.get(m));
                                        }

                                    } else {


                                        if (isgg) {
                                            m--;
                                            isgg = false;
                                        }

                                        hongbaomShowItemWithAds.add(hongbaomShowItem.get(m));
                                    }


                                }

                                for (int j = 0; j < hongbaomShowItemWithAds.size(); j++) {


                                    Log.e("查看list", "index:     " + j + "     " + hongbaomShowItemWithAds.get(j).getIsgg());


                                }


                                hongbaorankBean = new VideoBean.VideoItemBean();
                                for (int j = 0; j < hongbaomShowItemWithAds.size(); j++) {


                                    hongbaorankBean.getBztj().add(hongbaomShowItemWithAds.get(j));


                                }


                                hongbaorankBean.setType(0);

                                hongbaovideoBean.getList().add(hongbaorankBean);


                                hongbaorankAdapter.setNewData(hongbaorankBean);



                                hongbaomcurrentState = LOADSTATE.hongbaoNONE;


                            } else {

                                ToastUtils.showToastLong(getActivity(), responseDataBaseBean.getMsg());
                                UtilBox.postRecordError(getActivity(), responseDataBaseBean.getMsg());
                                hongbaoloadFailed();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network error is reported and then handled the same way as a non-1
                            // response code.
                            UtilBox.postRecordError(getActivity(), String.valueOf(e.getMessage()));
                            hongbaoloadFailed();

                        }

                        @Override
                        public void onComplete() {
                        }
                    });


        }
    }


    /**
     * A failed load lets the next refresh or load-more start, and a failed load-more asks for the
     * same page again next time.
     */
    private void hongbaoloadFailed() {
        if (hongbaomcurrentState == LOADSTATE.hongbaoMORE) {
            // For example, load-more moves page 3 to 4. If page 4 fails, the page returns to 3, so
            // the next scroll to the end asks for page 4 again.
            hongbaopage--;
        }
        hongbaomcurrentState = LOADSTATE.hongbaoNONE;
        // The spinner is turned off whether the failed request was a refresh or a load-more.
        hongbaotn_refresh.setRefreshing(false);
    }

    /**
     * 隐藏
     */
    private void hongbaodismissLoading() {

        // Only a dialog that is showing gets dismissed. The reference is then dropped, so
        // hongbaoshowLoading never reuses a closed dialog.
        if (hongbaomDialog != null && hongbaomDialog.isShowing()) {

            hongbaomDialog.dismiss();
            hongbaomDialog = null;

        } else {
            return;

        }


    }

    /**
     * 显示
     */
    private void hongbaoshowLoading() {

        // No dialog is built for an activity that is already finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        // Keeps a single loading dialog: a second call while one is showing does nothing.
        if (hongbaomDialog != null && hongbaomDialog.isShowing()) {
            return;
        }

        hongbaomDialog = null;
        hongbaomDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "");
        hongbaomDialog.show();


    }

    /**
     * Load states held in hongbaomcurrentState. NONE means idle, LOADING a pull-to-refresh in
     * flight, and MORE a load-more in flight. The response handlers append to the list in MORE and
     * reset the collected beans in LOADING.
     */
    private enum LOADSTATE {
        hongbaoNONE, hongbaoLOADING, hongbaoMORE
    }

    /**
     * Shows the shared ProgressDialog, creating it on first use, then starts hongbaorunnable on a
     * new thread. The handler closes the dialog when the runnable's what 1 message arrives. The
     * thread is started even if showing the dialog threw.
     */
    private void hongbaoshowDialog() {

        try {
            if (hongbaodialog == null) {
                hongbaodialog = new ProgressDialog(getActivity());
            }


            UtilBox.showDialog(getActivity(), "加载中", hongbaodialog);

        } catch (Exception e) {
            UtilBox.dismissDialog(hongbaodialog);
        }


        new Thread(hongbaorunnable).start();
    }


    /**
     * Opens DramaDetailActivity for a drama element that is already at hand. The drama and the
     * entry point are passed through static setters on the activity's companion, not the intent,
     * so they must be set before startActivity. The other options go as intent extras: the like
     * and favor buttons are hidden, and the reward dialog and back button are kept.
     */
    private void hongbaoenterDramaDetail(IDJXElement element) {

        Intent intent = new Intent(getActivity(), DramaDetailActivity.class);


        DramaDetailActivity.Companion.setHongbaoouterDrama(element.getDrama());


        // 从什么位置进入短剧详情页

        DramaDetailActivity.Companion.setHongbaoenterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);


        // 设置短剧广告解锁模式
        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);

        // 是否隐藏点赞按钮
        intent.putExtra("key_drama_hide_like_button", true);


        intent.putExtra("key_drama_hide_favor_button", true);


        // 是否隐藏 Reward Dialog （非全屏激励视频弹窗）
        intent.putExtra("key_drama_hide_reward_dialog", false);

        // 是否隐藏返回按钮
        intent.putExtra("key_drama_hide_back", false);

        getActivity().startActivity(intent);


    }

    /**
     * Looks up one drama by its numeric id through the DJX service, then opens its detail screen
     * with the same setup as hongbaoenterDramaDetail, plus the item id under the "id" extra. A
     * null or empty result shows a toast saying the title is no longer available. An SDK error
     * shows the error's message.
     */
    private void hongbaogoDetails(long videoid, String itemid) {


        if (hongbaolist.size() > 0) {
            hongbaolist.clear();
        }

        hongbaolist.add(videoid);
        DJXSdk.service().requestDrama(hongbaolist, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {


            // drama 为查询结果，others 可忽略处理
            @Override
            public void onSuccess(List<? extends DJXDrama> drama, DJXOthers others) {

                if (drama != null && drama.size() != 0) {


                    Intent intent = new Intent(getActivity(), DramaDetailActivity.class);


                    // Only the first match is used, since the request asked for a single id.
                    DramaDetailActivity.Companion.setHongbaoouterDrama(drama.get(0));


                    // 从什么位置进入短剧详情页
                    DramaDetailActivity.Companion.setHongbaoenterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);

                    intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);

                    // 是否隐藏点赞按钮
                    intent.putExtra("key_drama_hide_like_button", true);


                    intent.putExtra("key_drama_hide_favor_button", true);


                    // 是否隐藏 Reward Dialog （非全屏激励视频弹窗）
                    intent.putExtra("key_drama_hide_reward_dialog", false);
                    intent.putExtra("id", itemid);
                    // 是否隐藏返回按钮
                    intent.putExtra("key_drama_hide_back", false);


                    getActivity().startActivity(intent);


                } else {

                    ToastUtils.showToastLong(getActivity(), "该剧已下架");

                }
            }

            // 错误信息
            @Override
            public void onError(DJXError error) {
                ToastUtils.showToastLong(getActivity(), error.msg);
            }
        });


    }


    /**
     * Asks the server for an ad slot id using the fixed arguments "5" and Const.GuanggaoweiC. On
     * code 1 it loads an express ad into that slot. Other codes are shown as a toast and reported,
     * network errors are only reported, and neither case is retried.
     */
    private void hongbaogetXXL() {

        RetrofitManager.getInstance().getApiService().getguanggaowei("5", Const.GuanggaoweiC).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<GuangGaoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<GuangGaoBean> guangGaoBeanResponseDataBaseBean) {


                        if (guangGaoBeanResponseDataBaseBean.getCode() == 1) {


                            hongbaoloadExpressAd(guangGaoBeanResponseDataBaseBean.getData().getGuanggaoweiid());
                        } else {
                            ToastUtils.showToastLong(getActivity(), guangGaoBeanResponseDataBaseBean.getMsg());
                            UtilBox.postRecordError(getActivity(), guangGaoBeanResponseDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        UtilBox.postRecordError(getActivity(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {


                    }
                });


    }


    /**
     * Empties the ad frame, then requests one express ad for the given slot id with an accepted
     * width of 365. The SDK callbacks report through handler: what 0 carries the error code and
     * message, and what 1 marks a finished load. After a load, the first ad's view replaces
     * whatever the frame holds and is then rendered.
     */
    private void hongbaoloadExpressAd(String guanggaoweiid) {
        //创建feed广告请求类型参数AdSlot
        fl_jc.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(guanggaoweiid)
                .setAdCount(1)
                .setExpressViewAcceptedSize(365, 0)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        hongbaomTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

                Message message1 = new Message();
                Bundle data = new Bundle();
                data.putInt("code", code);
                data.putString("s", message);
                message1.what = 0;
                message1.setData(data);
                handler.sendMessage(message1);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // what 1 is sent before the empty check, so the dialog closes even when no ad came
                // back.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The ad is kept in a field so it stays referenced after this callback returns.
                hongbaomTTAd = ads.get(0);
                View view = hongbaomTTAd.getExpressAdView();
                if (view != null && fl_jc != null) {
                    //清空之前的广告view，添加新的广告view
                    fl_jc.removeAllViews();
                    fl_jc.addView(view);
                }
                hongbaomTTAd.render();


            }
        });
    }


}
