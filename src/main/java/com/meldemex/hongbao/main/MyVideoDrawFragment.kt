/*
 * Embeds the draw-style video feed widget built by DPHolder into fl_container once the DP SDK has
 * started. There are two start paths: onViewCreated builds at once when DPSdk reports success, and
 * a Bus listener builds on a successful DPStartEvent. hongbaoisInited lets only the first of these
 * go ahead. Building polls DPHolder.isDPStarted every 100 ms until it returns true, then sets up
 * the draw params, creates the widget and swaps its fragment in. Lifecycle and visibility
 * callbacks are forwarded by hand to the embedded fragment, and onDestroy removes the listener.
 */
package com.meldemex.hongbao.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.meldemex.hongbao.R
import com.meldemex.hongbao.bus.Bus
import com.meldemex.hongbao.bus.BusEvent
import com.meldemex.hongbao.bus.event.DPStartEvent
import com.meldemex.hongbao.video.utils.DPHolder

class MyVideoDrawFragment : Fragment() {

    /**
     * Null until the widget is built, so forwarded callbacks do nothing before then.
     */
    private var hongbaodpWidget: IDPWidget? = null
    /**
     * This is set right after hongbaoinitDrawWidget returns, even when that call only scheduled a
     * retry, so a later start event cannot start a second polling chain.
     */
    private var hongbaoisInited = false

    companion object{
        const val hongbaoTAG = "MyVideoDrawFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context).inflate(R.layout.media_fragment_wrapper, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached before the start check so that a DPStartEvent arriving later
        // still triggers initialisation.
        Bus.getInstance().addListener(hongbaolistener)
        if (DPSdk.isStartSuccess()) {
            hongbaoinit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(hongbaolistener)
    }

    val hongbaolistener: ((BusEvent) -> Unit) = {
        if(it is DPStartEvent) {
            if (it.isSuccess) {
                hongbaoinit()
            }
        }
    }

    fun hongbaoinit() {
        // This guards against both start paths building the widget. For example, if the SDK has
        // already started at onViewCreated and a success event arrives afterwards,
        // hongbaoinitDrawWidget still runs only once.
        if (hongbaoisInited) {
            return
        }
        hongbaoinitDrawWidget()
        hongbaoisInited = true
    }

    /**
     * 以下回调转发给内嵌的视频组件 Fragment
     */
    override fun onResume() {
        super.onResume()
        Log.d(hongbaoTAG, "onResume")
        hongbaodpWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Log.d(hongbaoTAG, "onPause")
        hongbaodpWidget?.fragment?.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        hongbaodpWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d(hongbaoTAG, "onHiddenChanged $hidden")
        hongbaodpWidget?.fragment?.onHiddenChanged(hidden)
    }

    private fun hongbaoinitDrawWidget() {
        // SDK 尚未启动时，100ms 后重试
        if (!DPHolder.isDPStarted()) {
            // Because this goes through view?, nothing is posted when the view is null at retry
            // time, and polling stops for good.
            view?.postDelayed({
                hongbaoinitDrawWidget()
            }, 100)
            return
        }
        // This builds the widget config. Every callback in the listener below only writes a debug
        // log and changes no state.
        val params = DPWidgetDrawParams.obtain()
            .adOffset(0)
            .hideFollow(true) // 隐藏关注信息
            .titleTopMargin(35) // 标题距顶部的边距
            .hideChannelName(true) // 隐藏顶部频道名
            .drawChannelType(1)
            .drawContentType(1)
            .hideClose(true, null)
            .listener(object : IDPDrawListener() {
                // 视频页刷新结束回调
                override fun onDPRefreshFinish() {
                    Log.d(hongbaoTAG, "onDPRefreshFinish")
                }

                // 视频页滑动切换回调
                override fun onDPPageChange(position: Int) {
                    Log.d(hongbaoTAG, "onDPPageChange: $position")
                }

                // 视频开始播放回调
                override fun onDPVideoPlay(map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPVideoPlay")
                }

                // 视频播放完成回调
                override fun onDPVideoCompletion(map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPVideoCompletion: ")
                }

                // 视频结束回调
                override fun onDPVideoOver(map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPVideoOver")
                }

                // 视频关闭回调
                override fun onDPClose() {
                    Log.d(hongbaoTAG, "onDPClose")
                }

                // 视频页开始请求
                override fun onDPRequestStart(map: Map<String, Any>?) {
                    Log.d(hongbaoTAG, "onDPRequestStart")
                }

                // 视频页请求成功
                override fun onDPRequestSuccess(list: List<Map<String, Any>>) {
                    Log.d(hongbaoTAG, "onDPRequestSuccess")
                }

                // 视频页请求失败
                override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
                    Log.d(hongbaoTAG, "onDPRequestFail")
                }

                // 下面是点击回调
                override fun onDPClickAuthorName(map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPClickAuthorName")
                }

                override fun onDPClickAvatar(map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPClickAvatar")
                }

                override fun onDPClickComment(map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPClickComment")
                }

                override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPClickLike")
                }

                override fun onDPVideoPause(map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPVideoPause")
                }

                override fun onDPVideoContinue(map: Map<String, Any>) {
                    Log.d(hongbaoTAG, "onDPVideoContinue")
                }

                override fun onDPClickShare(map: Map<String, Any>?) {
                    Log.d(hongbaoTAG, "onDPClickShare $map")
                }

                override fun onChannelTabChange(channel: Int) {
                    Log.d(hongbaoTAG, "onChannelTabChange, is $channel")
                }
            })
        // The visibility hint is copied onto the child before it is attached, so it starts out
        // matching this fragment.
        hongbaodpWidget = DPHolder.buildDrawWidget(params).also { dpWidget ->
            dpWidget?.fragment?.userVisibleHint = userVisibleHint
        }
        hongbaodpWidget?.let {
            // A delayed retry can finish after the fragment has been removed. In that case the
            // widget is still built and stored, but the child transaction is skipped and nothing
            // is shown.
            if (!isAdded) {
                return
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container, it.fragment)
            // The commit is synchronous and allowed after state is saved, so the replace does not
            // fail if this fragment's state was already saved.
            transaction.commitNowAllowingStateLoss()
        }
    }
}
