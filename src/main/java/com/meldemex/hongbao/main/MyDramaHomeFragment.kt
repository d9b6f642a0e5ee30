/*
 * Shows the short-drama home widget from DJXHolder inside fl_container once the DJX SDK has
 * started. onViewCreated registers a Bus listener and builds the widget at once if the SDK has
 * already started; otherwise it waits for a successful DJXStartEvent. onDestroy removes the
 * listener. Lifecycle and visibility callbacks are forwarded by hand to the embedded fragment.
 */
package com.meldemex.hongbao.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.meldemex.hongbao.R
import com.meldemex.hongbao.bus.Bus
import com.meldemex.hongbao.bus.BusEvent
import com.meldemex.hongbao.bus.event.DJXStartEvent
import com.meldemex.hongbao.utils.DJXHolder

/**
 * 短剧主页面
 */
class MyDramaHomeFragment : Fragment() {

    /**
     * Null until init runs, and every forwarded callback does nothing while it is null.
     */
    private var djxWidget: IDJXWidget? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_main_drama, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is added before the start check so that a start event arriving after this
        // point still reaches init.
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    private val listener: ((BusEvent) -> Unit) = {
        if(it is DJXStartEvent) {
            if (it.isSuccess) {
                init()
            }
        }
    }

    private fun init() {
        // The child gets this fragment's current visibility hint before it is attached, so it
        // starts in the same visible state.
        djxWidget = DJXHolder.loadDramaHome(null).also { djxWidget ->
            djxWidget?.fragment?.userVisibleHint = userVisibleHint
        }
        djxWidget?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container, it.fragment)
            // The commit runs synchronously and is allowed after state is saved, so the child is
            // in place when init returns.
            transaction.commitNowAllowingStateLoss()
        }
    }

    /**
     * 以下回调转发给内嵌的短剧组件 Fragment
     */
    override fun onResume() {
        super.onResume()
        djxWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        djxWidget?.fragment?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        djxWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        djxWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(listener)
    }

}
