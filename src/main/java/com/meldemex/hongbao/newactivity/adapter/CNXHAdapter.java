/*
 * RecyclerView adapter with one text row per drama, showing its display_name. setNewData takes the
 * bztj list of the given bean, or a new empty list for a null bean, and then redraws every row.
 */
package com.meldemex.hongbao.newactivity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldemex.hongbao.R;
import com.meldemex.hongbao.bean.VideoBean;
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean;

import java.util.ArrayList;

/**
 * 猜你喜欢：剧名文字行（TabNewsFragment1 里调用它的代码走不到）。
 */
public class CNXHAdapter extends RecyclerView.Adapter<CNXHAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setNewData is called.
     */
    private ArrayList<ShortPlayListBean.InfoData> hongbaolist = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_randomnum, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_item_randomnum.setText(hongbaolist.get(position).getDisplay_name());
    }

    @Override
    public int getItemCount() {
        return hongbaolist.size();
    }

    public void setNewData(VideoBean.VideoItemBean bean) {
        // A null bean gives an empty list, so the rows are cleared instead of getItemCount failing
        // on a null list.
        this.hongbaolist = bean == null ? new ArrayList<ShortPlayListBean.InfoData>() : bean.getBztj();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_randomnum;

        ViewHolder(View view) {
            super(view);
            tv_item_randomnum = view.findViewById(R.id.tv_item_randomnum);
        }
    }
}
