/*
 * Drives the custom overlay and the interstitial trigger for a short-drama player page, sharing
 * all state through factory.activity. createCustomView builds a full-screen frame of four
 * bottom-anchored texts from the SDK's episode map and stores it on the activity. A one-second
 * polling loop and a touch listener then decide when those texts show or hide. onDJXPageChange
 * records the current index that the polling loop compares against, and may start an interstitial
 * on every fourth index. The play, pause and continue callbacks set hongbaoplayStatus, which the
 * hide step reads, so a paused video keeps its overlay visible.
 */
package com.meldemex.hongbao.drama

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.meldemex.hongbao.util.UtilBox
import com.meldemex.hongbao.utils.LocalDataConfigImpl

 internal class DramaDetailListener (
    private val factory: DramaDetailListenerFactory
) : IDJXDramaListener() {

    override fun createCustomView(container: ViewGroup?, map: MutableMap<String, Any>?): View? {


        // 创建自定义view并且返回即可
        if (factory.activity.intent.getBooleanExtra("key_drama_insert_custom_view",true)){
            // Without a container or an episode map no overlay is built, and the SDK receives null
            // instead of falling back to its default view.
            if (container == null || map==null) {
                return null
            }
            Log.d("DramaDetailActivity", "createCustomView: map=$map")
            Log.d("DramaDetailActivity", "createCustomView: drama=${factory.activity.hongbaodrama}")
            var titleTextView: TextView = TextView(container.getContext())
            // A missing title shows as an empty text rather than the word null.
            titleTextView.setText(map.get("title")?.toString()?:"")

            titleTextView.setTextColor(Color.parseColor("#ffffff"));
            titleTextView.setTextSize(16f);
            val titleParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // 宽度
                FrameLayout.LayoutParams.WRAP_CONTENT // 高度
            )
            // All four texts sit at the bottom with a 40 px left inset, and their bottom margins
            // stack them. From top to bottom they are: filing number at 480, title at 400,
            // description at 270 and episode line at 180.
            titleParams.bottomMargin = 400

            // 设置 leftMargin
            titleParams.leftMargin = 40

            titleParams.gravity = android.view.Gravity.BOTTOM // 设置重力为底部
            titleTextView.layoutParams = titleParams
            // 创建 desc TextView
            var descTextView: TextView = TextView(container.getContext())
            var desc =map["desc"]?.toString()?:""
            descTextView.setText(desc)
            descTextView.setEllipsize(TextUtils.TruncateAt.END) // 设置省略号
                descTextView.setMaxLines(2) // 设置最大行数（根据需要调整）
            descTextView.setTextColor(Color.parseColor("#ffffff"));
            descTextView.setTextSize(14f);
            // The description has a fixed 850 px width, so its two-line limit and end ellipsis
            // apply at that width whatever the screen size.
            val descParams = FrameLayout.LayoutParams(
                850, // 宽度
                FrameLayout.LayoutParams.WRAP_CONTENT // 高度
            )
            descParams.bottomMargin = 270 // 调整位置

            // 设置 leftMargin
            descParams.leftMargin = 40

            descParams.gravity = android.view.Gravity.BOTTOM // 设置重力为底部
            descTextView.layoutParams = descParams

            // 创建 subtitle TextView
            var subtitleTextView: TextView = TextView(container.getContext())
            // For example, total 30 with status 0 reads "选集 · 共30集 · 已完结 >". Any other status
            // value shows 连载中.
            subtitleTextView.setText("选集 · 共"+map.get("total")+"集 · "+(if (map.get("status") == 0) "已完结" else "连载中")+" >")
            subtitleTextView.setTextColor(Color.parseColor("#ffffff"));
            subtitleTextView.setTextSize(16f);
            val subtitleParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // 宽度
                FrameLayout.LayoutParams.WRAP_CONTENT // 高度
            )
            subtitleParams.bottomMargin = 180 // 调整位置

            // 设置 leftMargin
            subtitleParams.leftMargin = 40

            subtitleParams.gravity = android.view.Gravity.BOTTOM // 设置重力为底部

            subtitleTextView.layoutParams = subtitleParams




            // 创建备案号 TextView
            var icpTextView: TextView = TextView(container.getContext())
            // An empty filing number leaves this text blank; any other value is shown after the
            // 备案号 label.
            if (factory.activity.hongbaodrama?.icpNumber==""){
                icpTextView.setText("")
            }else{
                icpTextView.setText("备案号："+factory.activity.hongbaodrama?.icpNumber)

            }
            icpTextView.setTextColor(Color.parseColor("#ffffff"));
            icpTextView.setTextSize(16f);
            val icpParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // 宽度
                FrameLayout.LayoutParams.WRAP_CONTENT // 高度
            )
            icpParams.bottomMargin = 480 // 调整位置

            // 设置 leftMargin
            icpParams.leftMargin = 40

            icpParams.gravity = android.view.Gravity.BOTTOM // 设置重力为底部

            icpTextView.layoutParams = icpParams

            // 将 TextView 添加到 FrameLayout
            factory.activity.hongbaocustomView= FrameLayout(container.getContext())
            // Each call replaces the activity's overlay frame with a new one, so the activity only
            // holds the latest page's frame.
            factory.activity.hongbaocustomView!!.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            ) // 设置自定义 View 的布局参数

            factory.activity.hongbaocustomView!!.addView(titleTextView)
            factory.activity.hongbaocustomView!!.addView(descTextView)
            factory.activity.hongbaocustomView!!.addView(subtitleTextView)
            factory.activity.hongbaocustomView!!.addView(icpTextView)

            // A no-argument Handler posts to the looper of the thread creating the view, so every
            // show and hide below runs on that thread.
            val hideHandler = Handler()

            // 创建一个 Runnable 来隐藏 TextView
            val hideRunnable = Runnable {
                // Hiding happens only while hongbaoplayStatus is true, so a paused video keeps its
                // texts on screen.
                if (factory.activity.hongbaoplayStatus) {
                    titleTextView.visibility = View.GONE
                    descTextView.visibility = View.GONE
                    subtitleTextView.visibility = View.GONE
                    icpTextView.visibility = View.GONE
                }
            }

            // 设置延迟隐藏
            val checkHandler = Handler()
            // Polls once a second. While this page's index differs from hongbaoindex, the texts
            // stay visible and the check repeats. Once they match, a single 5 s hide is queued and
            // polling stops. For example, a page built for index 3 while index 2 plays keeps
            // polling until the user pages to 3.
            checkHandler.postDelayed(
                object : Runnable {
                    override fun run() {
                        // A finishing activity ends the loop and drops any queued hide, so nothing
                        // touches its views afterwards.
                        if (factory.activity.isFinishing()) {
                            // Activity is finishing, remove callbacks and return
                            hideHandler.removeCallbacks(hideRunnable)
                            return
                        }
                        val mapIndex = map["index"]

                        if (mapIndex == factory.activity.hongbaoindex) {
                            // Same episode: hide after 5 seconds
                            hideHandler.postDelayed(hideRunnable, 5000)
                        } else {
                            titleTextView.setVisibility(View.VISIBLE)
                            descTextView.setVisibility(View.VISIBLE)
                            subtitleTextView.setVisibility(View.VISIBLE)
                            icpTextView.setVisibility(View.VISIBLE)
                            // Schedule the next check
                            checkHandler.postDelayed(this, 1000)
                        }
                    }
                },
                1000
            )

            // 设置触摸事件
            factory.activity.hongbaocustomView!!.setOnTouchListener(object : View.OnTouchListener {
                // Returning false leaves the event unconsumed by this listener in every case.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // A down press shows every text and restarts the hide countdown. A move, a
                    // lift or any other action asks the detail config to hide its bottom info.
                    when (event!!.action) {
                        MotionEvent.ACTION_DOWN -> {
                            titleTextView.setVisibility(View.VISIBLE)
                            descTextView.setVisibility(View.VISIBLE);
                            subtitleTextView.setVisibility(View.VISIBLE);
                            icpTextView.setVisibility(View.VISIBLE);
// 设置延迟隐藏
                            hideHandler.removeCallbacks(hideRunnable) // 取消之前的回调
                            // Removing the pending hide first means repeated taps restart one 5 s
                            // countdown instead of stacking several.
                            hideHandler.postDelayed(hideRunnable, 5000)
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // 手指移动
                            factory.activity.hongbaodetailConfig!!.hideBottomInfo(true)
                        }
                        else -> {
                            // 手指抬起及其他事件
                            factory.activity.hongbaodetailConfig!!.hideBottomInfo(true)
                        }
                    }
                    return false
                }
            })



            // 创建集数列表
            val episodeList = ArrayList<Int>()
            // The map's total must be an integer, or the parse throws. For example, total 3 gives
            // episodes [1, 2, 3], and 0 gives an empty list.
            val total=map.get("total").toString().toInt()
            for (i in 0 until total) {
                episodeList.add(i + 1)
            }
            // Tapping the episode line hands this listener, the episode numbers and the page map
            // to CustomViewClickListener.
            subtitleTextView.setOnClickListener(CustomViewClickListener(this,episodeList,map))

            return factory.activity.hongbaocustomView




        }else{
            // When the intent extra is false the SDK's own view is used; the extra defaults to
            // true when absent.
            return super.createCustomView(container, map)


        }
    }

    override fun onDJXPageChange(position: Int, map: MutableMap<String, Any>?) {
        super.onDJXPageChange(position, map)
        // The map must carry an integer index, or the parse throws. This value is what the overlay
        // polling loop compares its own page index against.
        factory.activity.hongbaoindex= map?.get("index").toString().toInt()

        // A value of 0 turns interstitials off for this screen before any index check.
        if (factory.activity.hongbaochaping_shortplay==0){//关闭插屏
            return
        }

        // Indexes 0, 4, 8 and so on trigger the check, so the first page qualifies too.
        if (factory.activity.hongbaoindex!! % 4 == 0){
            // Both values are read fresh from local storage under the user UUID plus "ecpm1" or
            // "ecpm2", and default to 0 when absent.
            factory.activity.hongbaouserUUIDEcpm1= LocalDataConfigImpl.getLocalDataConfigImpl().getLong(factory.activity.hongbaouserUUID+"ecpm1",0L)
            factory.activity.hongbaouserUUIDEcpm2= LocalDataConfigImpl.getLocalDataConfigImpl().getLong(factory.activity.hongbaouserUUID+"ecpm2",0L)

            // Status 0 always shows the interstitial, status 1 applies the value test below, and
            // any other status shows nothing.
            if (factory.activity.hongbaochapingStatus==0){
                factory.activity.goChaPing()
            }else if (factory.activity.hongbaochapingStatus==1){

                // If either stored value is missing, the interstitial shows. Otherwise the divided
                // average must be strictly greater than 0.05, so exactly 0.05 shows nothing.
                if (factory.activity.hongbaouserUUIDEcpm1==0L || factory.activity.hongbaouserUUIDEcpm2==0L){
                    factory.activity.goChaPing()
                }else if (UtilBox.divide(UtilBox.calculateAverage(factory.activity.hongbaouserUUIDEcpm1,factory.activity.hongbaouserUUIDEcpm2),100000,2).toDouble()>0.05){
                    factory.activity.goChaPing()

                }

            }
        }


    }

    override fun onDJXVideoPause(map: MutableMap<String, Any>?) {
        super.onDJXVideoPause(map)
        // Clearing the flag stops the overlay's queued hide from taking effect until playback
        // resumes.
        factory.activity.hongbaoplayStatus=false
    }

    override fun onDJXVideoContinue(map: MutableMap<String, Any>?) {
        super.onDJXVideoContinue(map)
        factory.activity.hongbaoplayStatus=true
    }

    /**
     * Duration and seek events are only passed on to the base class.
     */
    override fun onDurationChange(duration: Long) {
        super.onDurationChange(duration)
    }

    override fun onDJXSeekTo(position: Int, msec: Long) {
        super.onDJXSeekTo(position, msec)
    }

    override fun onDJXVideoPlay(map: MutableMap<String, Any>?) {
        super.onDJXVideoPlay(map)
        // Each playback start marks the video as playing and resets the red packet progress to 0.
        factory.activity.hongbaoplayStatus=true

        //开始播放时重置进度
        factory.activity.hongbaoredpackProgress=0

    }




}
