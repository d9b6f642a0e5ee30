/*
 * Ad helpers on the companion object. getCP fetches an interstitial placement from the server,
 * then loads it with the ad SDK and shows it once loaded if the activity is still open. goADjili
 * loads and shows a rewarded video for the given slot. When the reward fires, it records the view
 * with the server and passes the server's data to the callback as type 100, and every close
 * reports type 5. Server and SDK errors go to UtilBox.postRecordError and never reach the
 * callback.
 */
package com.meldemex.hongbao.util

import android.app.Activity
import com.meldemex.hongbao.bean.Const
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.netword.RetrofitManager
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/** 广告工具：插屏、激励视频 */
class AdUtilBox {
    companion object {
        interface Callback {
            /** type 100：发放的金币数；type 5：广告关闭 */
            fun success(type: Int, json: String?)
        }

        /** 取插屏广告位，加载完成即展示 */
        fun getCP(activity: Activity) {
            // Two steps happen in order: this server call first, then the SDK load inside its
            // subscriber.
            RetrofitManager.getInstance().getApiService().getguanggaowei("1", Const.GuanggaoweiC)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.code != 1) {
                        UtilBox.postRecordError(activity, data.msg)
                        return@subscribe
                    }
                    // The same uid goes into both the request and the options map, and a fresh
                    // UUID tags this single ad request.
                    val uid = MySelfInfo.getInstance().uid.toString()
                    val options: MutableMap<String, Any> = hashMapOf("user_id" to uid, "ad_uuid" to UUID.randomUUID().toString())
                    val ad = WMInterstitialAd(activity, WMInterstitialAdRequest(data.data.guanggaoweiid, uid, options))
                    ad.setInterstitialAdListener(object : WMInterstitialAdListener {
                        override fun onInterstitialAdLoadSuccess(placementId: String?) {
                            // If the activity is finishing, showing is skipped, because the user
                            // left while the ad was loading.
                            if (!activity.isFinishing) ad.show(activity, null)
                        }
                        override fun onInterstitialAdPlayStart(info: AdInfo?) {}
                        override fun onInterstitialAdPlayEnd(info: AdInfo?) {}
                        override fun onInterstitialAdClicked(info: AdInfo?) {}
                        override fun onInterstitialAdClosed(info: AdInfo?) {}
                        override fun onInterstitialAdLoadError(error: WindMillError?, placementId: String?) {
                            UtilBox.postRecordError(activity, error?.message.toString())
                        }
                        override fun onInterstitialAdPlayError(error: WindMillError?, placementId: String?) {
                            UtilBox.postRecordError(activity, error?.message.toString())
                        }
                    })
                    ad.loadAd()
                }, { e -> UtilBox.postRecordError(activity, e.message.toString()) })
        }

        /** 激励视频：加载完成即播放；奖励时上报展示并回调服务端发放的金币数，关闭时回调 5 */
        fun goADjili(userId: String, activity: Activity, slotId: String, scene: String, extra: String, callback: Callback) {
            // One UUID is shared by the SDK options and the server record call, which links the
            // rewarded view to its report.
            val uuid = UUID.randomUUID()
            val options: MutableMap<String, Any> = hashMapOf("user_id" to userId, "ad_uuid" to uuid.toString(), "extra" to extra)
            val ad = WMRewardAd(activity, WMRewardAdRequest(slotId, userId, options))
            ad.setRewardedAdListener(object : WMRewardAdListener {
                override fun onVideoAdLoadSuccess(placementId: String?) {
                    if (!activity.isFinishing) ad.show(activity, null)
                }
                override fun onVideoAdLoadError(error: WindMillError?, placementId: String?) {
                    UtilBox.postRecordError(activity, error?.message.toString())
                }
                override fun onVideoAdPlayStart(info: AdInfo?) {}
                override fun onVideoAdPlayEnd(info: AdInfo?) {}
                override fun onVideoAdClicked(info: AdInfo?) {}
                override fun onVideoRewarded(info: AdInfo?) {
                    // A missing token falls back to an empty string, which is still sent.
                    val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "") ?: ""
                    // If the SDK gives no info, the requested slotId and an eCPM of "0" are sent
                    // instead.
                    RetrofitManager.getInstance().getApiService()
                        .recordAdShow(token, userId, info?.placementId ?: slotId, info?.geteCPM() ?: "0", scene, "4", uuid.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ r ->
                            if (r.code == 1) callback.success(100, r.data) else UtilBox.postRecordError(activity, r.msg)
                        }, { e -> UtilBox.postRecordError(activity, e.message.toString()) })
                }
                override fun onVideoAdClosed(info: AdInfo?) {
                    // Type 5 is sent on every close, whether or not a reward was earned. It may
                    // arrive before the type-100 reply, because the reward record is an
                    // asynchronous network call.
                    callback.success(5, "")
                }
                override fun onVideoAdPlayError(error: WindMillError?, placementId: String?) {
                    UtilBox.postRecordError(activity, error?.message.toString())
                }
            })
            // loadAd starts the flow. Nothing is shown until onVideoAdLoadSuccess, and a load
            // error is only reported, with no callback.
            ad.loadAd()
        }
    }
}
