/*
 * Loads page 1 of the hot list into a three-column grid and opens the drama detail for a tapped
 * item. The list field is also given to the adapter, so the response handler replaces its contents
 * in place and click positions index that same list. setListener uses the adapter built in
 * initView, so initView must run first.
 */
package com.meldemex.hongbao.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldemex.hongbao.R;
import com.meldemex.hongbao.netword.RetrofitManager;
import com.meldemex.hongbao.newactivity.adapter.HistoryHListAdapter;
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean;
import com.meldemex.hongbao.util.DramaStarter;
import com.meldemex.hongbao.util.ToastUtils;
import com.meldemex.hongbao.util.UtilBox;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** 浏览历史：与我的页历史行同一接口 getHotlist("1")，点击进入短剧详情。 */
public class HistoryActivity extends BaseActivity {
    private ArrayList<ShortPlayListBean.InfoData> hongbaolist = new ArrayList<>();
    private HistoryHListAdapter hongbaoadapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history);
        RecyclerView rv_history = findViewById(R.id.rv_history);
        rv_history.setLayoutManager(new GridLayoutManager(this, 3));
        hongbaoadapter = new HistoryHListAdapter(hongbaolist, this);
        rv_history.setAdapter(hongbaoadapter);
    }

    @Override
    protected void initData() {
        // The loading dialog is dismissed on both success and failure.
        showLoading();
        RetrofitManager.getInstance().getApiService().getHotlist("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    dismissLoading();
                    if (bean.getCode() == 1) {
                        // Clearing first keeps a repeated load from appending duplicates.
                        hongbaolist.clear();
                        hongbaolist.addAll(bean.getData().getData());
                        // Passes the same list object that was given to the adapter's constructor.
                        hongbaoadapter.setNewData(hongbaolist);
                    } else {
                        // A code other than 1 leaves the previous items in place and shows the
                        // server message.
                        ToastUtils.showToastLong(this, bean.getMsg());
                    }
                }, e -> {
                    dismissLoading();
                    // String.valueOf turns a null message into "null".
                    UtilBox.postRecordError(this, String.valueOf(e.getMessage()));
                });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        hongbaoadapter.setOnItemClickListener((view, position) -> {
            ShortPlayListBean.InfoData item = hongbaolist.get(position);
            // Passes the item's third_movie_id and id to DramaStarter.
            DramaStarter.hongbaogoDetails(this, item.getThird_movie_id(), item.getId());
        });
    }
}
