/*
 * Search screen with a 3-column grid. The search button trims the keyword and calls the search
 * API. The loading dialog is shown on subscribe and hidden on reply, error or completion. A code-1
 * reply replaces the held VideoItemBean with a fresh one that holds the results and hands it to
 * the adapter, and an empty result also shows a toast. A tap looks the item up by position in that
 * same bean's bztj list before deciding whether to open it.
 */
package com.meldemex.hongbao.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldemex.hongbao.R;
import com.meldemex.hongbao.bean.ResponseDataBaseBean;
import com.meldemex.hongbao.bean.VideoBean;
import com.meldemex.hongbao.netword.RetrofitManager;
import com.meldemex.hongbao.newactivity.adapter.RMPHGridAdapter;
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean;
import com.meldemex.hongbao.util.DramaStarter;
import com.meldemex.hongbao.util.ToastUtils;
import com.meldemex.hongbao.util.UtilBox;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 搜索短剧：关键词 -> 服务端搜索 -> 结果列表，点击进入短剧详情。
 */
public class SearchActivity extends BaseActivity {

    private EditText hongbaoet_search;
    private Button hongbaobtn_search;
    private Button hongbaobtn_back;
    private RecyclerView hongbaorv_search;
    private RMPHGridAdapter hongbaoadapter;
    /**
     * Starts as an empty bean so the adapter has a list before any search. It is replaced, not
     * cleared, on each successful search, so code that reads results must go through this field.
     */
    private VideoBean.VideoItemBean hongbaobean = new VideoBean.VideoItemBean();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        hongbaoet_search = findViewById(R.id.et_search);
        hongbaobtn_search = findViewById(R.id.btn_search);
        hongbaobtn_back = findViewById(R.id.btn_search_back);
        hongbaorv_search = findViewById(R.id.rv_search);
    }

    @Override
    protected void initData() {
        hongbaorv_search.setLayoutManager(new GridLayoutManager(this, 3));
        // setListener registers a click listener on hongbaoadapter, so the adapter must be created
        // here before that happens.
        hongbaoadapter = new RMPHGridAdapter(this, hongbaobean.getBztj());
        hongbaorv_search.setAdapter(hongbaoadapter);
    }

    @Override
    protected void setListener() {
        hongbaobtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hongbaobtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(hongbaoet_search.getText().toString().trim());
            }
        });
        hongbaoadapter.setOnItemClickListener(new RMPHGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is looked up in hongbaobean's bztj list, which is the bean passed
                // to the adapter's setNewData after each search.
                ShortPlayListBean.InfoData item = hongbaobean.getBztj().get(position);
                // 与列表页一致：只有 player_type 为 "2" 的短剧可以打开
                if ("2".equals(item.getPlayer_type())) {
                    // third_movie_id must be a numeric string, because DramaStarter parses it with
                    // Long.parseLong.
                    DramaStarter.hongbaogoDetails(SearchActivity.this, item.getThird_movie_id(), item.getId());
                }
            }
        });
    }

    private void search(String keyword) {
        RetrofitManager.getInstance().getApiService().search(keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<ShortPlayListBean> responseDataBaseBean) {
                        dismissLoading();
                        // Any code other than 1 shows the server message and leaves the previous
                        // results on screen.
                        if (responseDataBaseBean.getCode() != 1) {
                            ToastUtils.showToastLong(mContext, responseDataBaseBean.getMsg());
                            return;
                        }
                        // A new bean is built instead of adding to the old list, so each search
                        // shows only its own results. For example, 5 hits followed by a search
                        // with 2 hits leaves 2 cells.
                        hongbaobean = new VideoBean.VideoItemBean();
                        hongbaobean.getBztj().addAll(responseDataBaseBean.getData().getData());
                        hongbaoadapter.setNewData(hongbaobean);
                        if (hongbaobean.getBztj().isEmpty()) {
                            ToastUtils.showToastLong(mContext, "没有找到相关短剧");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        UtilBox.postRecordError(mContext, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        // dismissLoading is also called in onNext, so on a normal single reply it
                        // runs twice.
                        dismissLoading();
                    }
                });
    }
}
