/*
 * Process-wide listener registry. sendEvent posts to the main looper, so delivery is always
 * asynchronous, even when the sender is on the main thread.
 */
package com.meldemex.hongbao.bus

import android.os.Handler
import android.os.Looper

/**
 * 简单事件总线：事件在主线程分发给所有监听者。
 */
class Bus private constructor() {
    private val hongbaolisteners = ArrayList<(BusEvent) -> Unit>()

    fun addListener(listener: (BusEvent) -> Unit) {
        hongbaolisteners.add(listener)
    }

    fun removeListener(listener: (BusEvent) -> Unit) {
        // Removal needs the same function reference that was added.
        hongbaolisteners.remove(listener)
    }

    fun sendEvent(event: BusEvent) {
        Handler(Looper.getMainLooper()).post {
            // Iterates over a copy, so listeners can add or remove listeners during delivery.
            ArrayList(hongbaolisteners).forEach { it(event) }
        }
    }

    companion object {
        private val hongbaoinstance = Bus()

        @JvmStatic
        fun getInstance(): Bus = hongbaoinstance
    }
}
