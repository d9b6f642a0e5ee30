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
        // An empty field or one that is not a whole number of milliseconds does nothing.
        val msec = activity.findViewById<EditText>(R.id.et_drama_msec).text.toString().toLongOrNull() ?: return
        widget.seekTo(msec)
    }
}
