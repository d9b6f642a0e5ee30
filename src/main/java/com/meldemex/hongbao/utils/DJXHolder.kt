/*
 * Starts the short-drama SDK and publishes the result as a DJXStartEvent on the shared Bus.
 * loadDramaHome builds the drama home widget with an optional listener, and the factory may return
 * null.
 */
package com.meldemex.hongbao.utils

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.meldemex.hongbao.bus.Bus
import com.meldemex.hongbao.bus.event.DJXStartEvent
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams

/**
 * 短剧 SDK 的启动与组件创建。
 */
object DJXHolder {

    fun startSdk() {
        // Only the success flag is forwarded; the callback's second argument is dropped.
        DJXSdk.start { isSuccess, _ -> Bus.getInstance().sendEvent(DJXStartEvent(isSuccess)) }
    }

    fun loadDramaHome(listener: IDJXDramaListener?): IDJXWidget? =
        DJXSdk.factory().createDramaHome(DJXWidgetDramaHomeParams.obtain().listener(listener))
}
