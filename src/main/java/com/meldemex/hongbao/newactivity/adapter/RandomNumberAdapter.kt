/*
 * Shows a list of strings, one per row, in the text view of item_randomnum. setNewDatas replaces
 * the list and rebinds every row. A click listener can be stored through setOnItemClickListener1,
 * but binding sets no click handler on the rows.
 */
package com.meldemex.hongbao.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hongbao.R

class RandomNumberAdapter(var list: ArrayList<String>, val context: Context) :
    RecyclerView.Adapter<RandomNumberAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder :
        RecyclerView.ViewHolder {
        val tv_item_randomnum: TextView
        constructor(view: View) : super(view) {
            tv_item_randomnum=view.findViewById(R.id.tv_item_randomnum)
        }


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_randomnum, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes the current list directly. The row count comes from the same list,
        // so the two stay in step after each notify.
        holder.tv_item_randomnum.text = list[position]


    }

    override fun getItemCount(): Int {
        return list.size
    }
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    //赋值方法
    fun setNewDatas(list: ArrayList<String>?) {
        // A null argument throws at the !! before the list or the display changes. Otherwise the
        // given list is kept by reference, not copied.
        this.list=list!!
        notifyDataSetChanged()
    }
}
