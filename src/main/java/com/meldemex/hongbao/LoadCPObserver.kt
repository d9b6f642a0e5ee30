/*
 * Handles the reply that carries an interstitial placement id. On code 1 it prepares a WindMill
 * interstitial ad on the activity, attaches a listener and starts loading it. Every listener
 * callback and every failure path closes hongbaomDialog if it is showing, so the loading dialog
 * goes away whatever the ad does. The play-start callback also reports the impression, tagged with
 * a UUID made for this reply.
 */
package com.meldemex.hongbao

import android.util.Log
import com.meldemex.hongbao.bean.ResponseDataBaseBean
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.newactivity.bean.GuangGaoBean
import com.meldemex.hongbao.util.AppUtils
import com.meldemex.hongbao.util.UtilBox
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.UUID

class LoadCPObserver(private val activity: MainActivity) : Observer<ResponseDataBaseBean<GuangGaoBean>> {
//    插屏。
    override fun onNext(data: ResponseDataBaseBean<GuangGaoBean>) {
        if (data.code == 1) {
            //插屏
            val uid = UUID.randomUUID()
            val options: MutableMap<String, Any> = HashMap()
            options["user_id"] = MySelfInfo.getInstance().uid.toString()
            options["ad_uuid"] = uid.toString()
            // The let block yields Unit even when nothing is replaced, so the run branch fires
            // only when the field is null. An existing ad is replaced only when it is not ready.
            activity.hongbaowindInterstitialAd?.let { if (!it.isReady){activity.hongbaowindInterstitialAd = WMInterstitialAd(activity, WMInterstitialAdRequest(data.data.guanggaoweiid, MySelfInfo.getInstance().uid.toString(), options))} }?: run {activity.hongbaowindInterstitialAd = WMInterstitialAd(activity, WMInterstitialAdRequest(data.data.guanggaoweiid, MySelfInfo.getInstance().uid.toString(), options))
            }
            // The listener is set again on each reply, replacing any earlier one, so its callbacks
            // capture this reply's uid.
            activity.hongbaowindInterstitialAd!!.setInterstitialAdListener(object : WMInterstitialAdListener {
                override fun onInterstitialAdClosed(info: AdInfo) {
                    Log.d("orbit", "------onInterstitialAdClosed------" + info.placementId)
                    activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
                }
                override fun onInterstitialAdLoadSuccess(placementId: String?) {
                    Log.d("orbit", "------onInterstitialAdLoadSuccess------$placementId")
                    activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
                }
                override fun onInterstitialAdPlayStart(info: AdInfo?) {
                    activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
                    // Logged-in users are reported with printShowInfo and the key "chaping_" plus
                    // the uid. Other users go through unPrintShowInfo. Both paths pass "chaping"
                    // and the same uid.
                    if (AppUtils.isLogin()) {
                        // info must be non-null here, because the !! throws otherwise.
                        activity.printShowInfo(info!!, "chaping_$uid", "chaping", "", "", true, "3", uid)
                    } else {
                        activity.unPrintShowInfo(info!!, "", "chaping", "", true, uid)
                    }
                }
                override fun onInterstitialAdPlayEnd(info: AdInfo) {
                    Log.d("orbit", "------onInterstitialAdPlayEnd------" + info.placementId)
                    activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
                }
                override fun onInterstitialAdPlayError(error: WindMillError?, placementId: String?) {
                    activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
                }
                override fun onInterstitialAdLoadError(error: WindMillError?, placementId: String?) {
                    Log.d("orbit", "------onInterstitialAdLoadError------$error:$placementId")
                    activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
                    // error must be non-null, because error!! throws otherwise.
                    UtilBox.postRecordError(activity, error!!.message)
                }
                override fun onInterstitialAdClicked(info: AdInfo) {
                    Log.d("orbit", "------onInterstitialAdClicked------" + info.placementId)
                    activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
                }
            })
            // Loading starts only after the listener is attached, so the load success and error
            // callbacks reach it.
            activity.hongbaowindInterstitialAd!!.loadAd()
        } else {
            activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
            UtilBox.postRecordError(activity, data.msg)
        }
    }

    override fun onError(e: Throwable) {
        activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
        UtilBox.postRecordError(activity, e.message.toString())
    }

    override fun onComplete() { }

    override fun onSubscribe(d: Disposable) { }
}
