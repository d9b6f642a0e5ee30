/*
 * Starts the video SDK and announces the result as a DPStartEvent on the shared Bus. It also
 * exposes the SDK's own started flag and a factory call for the draw widget, which may return
 * null.
 */
package com.meldemex.hongbao.video.utils

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget
import com.meldemex.hongbao.bus.Bus
import com.meldemex.hongbao.bus.event.DPStartEvent

/**
 * 视频 SDK 的启动与组件创建。
 */
object DPHolder {

    fun startSdk() {
        DPSdk.start { isSuccess, _ -> Bus.getInstance().sendEvent(DPStartEvent(isSuccess)) }
    }

    fun isDPStarted(): Boolean = DPSdk.isStartSuccess()

    fun buildDrawWidget(params: DPWidgetDrawParams): IDPWidget? = DPSdk.factory().createDraw(params)
}
