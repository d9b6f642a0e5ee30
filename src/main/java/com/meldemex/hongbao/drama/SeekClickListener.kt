package com.meldemex.hongbao.drama

import android.view.View
import android.widget.EditText
import com.bytedance.sdk.djx.IDJXWidget
import com.meldemex.hongbao.R

internal class SeekClickListener(
    private val widget: IDJXWidget,
    private val activity: DramaDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws NumberFormatException if the field is empty or not a whole number of
        // milliseconds.
        val msec = activity.findViewById<EditText>(R.id.et_drama_msec).text.toString().toLong()
        widget.seekTo(msec)
    }
}
