package com.meldemex.hongbao.drama

import android.view.View
import android.widget.EditText
import com.bytedance.sdk.djx.IDJXWidget
import com.meldemex.hongbao.R

internal class IndexClickListener(
    private val widget: IDJXWidget,
    private val activity: DramaDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty field or one that is not an integer does nothing.
        val index = activity.findViewById<EditText>(R.id.et_drama_index).editableText.toString().toIntOrNull() ?: return
        widget.setCurrentDramaIndex(index)
    }
}
