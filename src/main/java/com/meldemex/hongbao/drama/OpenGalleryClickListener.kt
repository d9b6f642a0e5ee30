/*
 * A click calls openDramaGallery on the widget; the clicked view itself is ignored.
 */
package com.meldemex.hongbao.drama

import android.view.View
import com.bytedance.sdk.djx.IDJXWidget

internal class OpenGalleryClickListener(
    private val widget: IDJXWidget
) : View.OnClickListener {
    override fun onClick(v: View?) {
        widget.openDramaGallery()
    }
}
