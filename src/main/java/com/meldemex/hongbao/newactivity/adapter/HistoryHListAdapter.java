/*
 * Browsing-history adapter. Each row shows a cover image, loaded with Glide using center-inside,
 * and the drama's display_name from the given list. Row taps go to an optional listener along with
 * the holder's current adapter position. setNewData swaps in a new list and redraws all rows.
 */
package com.meldemex.hongbao.newactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldemex.hongbao.R;
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean;
import com.meldemex.hongbao.util.GlideUtil;

import java.util.ArrayList;

/**
 * 浏览历史：封面 + 剧名。
 */
public class HistoryHListAdapter extends RecyclerView.Adapter<HistoryHListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied. It must be non-null, because getItemCount calls size() on it.
     */
    private ArrayList<ShortPlayListBean.InfoData> hongbaolist;
    private OnItemClickListener hongbaolistener;

    /**
     * The context argument is not stored; each row loads its image with its own view's context
     * when bound.
     */
    public HistoryHListAdapter(ArrayList<ShortPlayListBean.InfoData> list, Context context) {
        this.hongbaolist = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_hlist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ShortPlayListBean.InfoData item = hongbaolist.get(position);
        holder.tv_item_history.setText(item.getDisplay_name());
        GlideUtil.loadImgCenterInside(holder.itemView.getContext(), holder.iv_item_history, item.getThumb_image());
        holder.itemView.setOnClickListener(v -> {
            if (hongbaolistener != null) {
                // getAdapterPosition is read at tap time instead of using the bind-time position,
                // so taps stay correct after inserts or removals. It can be
                // RecyclerView.NO_POSITION (-1) while a layout is pending.
                hongbaolistener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return hongbaolist.size();
    }

    public void setNewData(ArrayList<ShortPlayListBean.InfoData> list) {
        this.hongbaolist = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.hongbaolistener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item_history;
        TextView tv_item_history;

        ViewHolder(View view) {
            super(view);
            iv_item_history = view.findViewById(R.id.iv_item_history);
            tv_item_history = view.findViewById(R.id.tv_item_history);
        }
    }
}
