/*
 * Adapter for the profile-page menu. Row i shows items[i] as text and icons[i] as its image
 * resource, and taps go to an optional listener with the row's current position. The item count
 * comes from items alone, so icons must have at least as many entries, otherwise binding a row
 * past the end of the array throws ArrayIndexOutOfBoundsException.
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

import java.util.List;

/**
 * 我的页菜单：图标 + 文字 + “>”，icons 与 items 一一对应。
 */
public class NewMyAdapter extends RecyclerView.Adapter<NewMyAdapter.ViewHolder> {
    private List<String> hongbaoitems;
    private int[] hongbaoicons;
    private OnItemClickListener hongbaolistener;

    /**
     * items and icons are stored by reference, so changing them later changes what the rows show
     * on the next redraw.
     */
    public NewMyAdapter(List<String> items, Context context, int[] icons) {
        this.hongbaoitems = items;
        this.hongbaoicons = icons;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_my, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tv_item_my.setText(hongbaoitems.get(position));
        holder.iv_item_my.setImageResource(hongbaoicons[position]);
        holder.itemView.setOnClickListener(v -> {
            if (hongbaolistener != null) {
                // The position is read at tap time, so it matches the row even after the list has
                // shifted.
                hongbaolistener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return hongbaoitems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.hongbaolistener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item_my;
        TextView tv_item_my;

        ViewHolder(View view) {
            super(view);
            iv_item_my = view.findViewById(R.id.iv_item_my);
            tv_item_my = view.findViewById(R.id.tv_item_my);
        }
    }
}
