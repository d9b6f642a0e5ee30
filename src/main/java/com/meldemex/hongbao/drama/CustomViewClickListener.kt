/*
 * Finds the hosting DramaDetailActivity from the clicked view and shows a list dialog built from
 * the episode numbers.
 */
package com.meldemex.hongbao.drama

import android.app.AlertDialog
import android.content.ContextWrapper
import android.view.View

/**
 * 浮层“选集”：列出全部剧集，选中第 N 集后让播放组件跳到该集。
 */
internal class CustomViewClickListener(
    private val listener: DramaDetailListener,
    private val episodes: ArrayList<Int>,
    private val map: MutableMap<String, Any>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        var context = v?.context
        // The view's context may wrap the activity. Unwrapping stops at the activity or at a
        // non-wrapper, and in the second case the click is ignored.
        while (context !is DramaDetailActivity && context is ContextWrapper) {
            context = context.baseContext
        }
        val activity = context as? DramaDetailActivity ?: return
        val items = episodes.map { "第" + it + "集" }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle("选集")
            .setItems(items) { dialog, which ->
                activity.hongbaodramaWidget?.setCurrentDramaIndex(episodes[which])
                dialog.dismiss()
            }
            .show()
    }
}
