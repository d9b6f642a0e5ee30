/*
 * Applies the system config reply to MainActivity. It stores two interstitial settings in
 * MySelfInfo and may start loading an interstitial. It also sets hongbaoCP_TIME, the delay in
 * milliseconds used by the activity's timer. Finally it either schedules a rewarded-ad fetch or
 * starts that timer. Non-success codes are toasted and reported.
 */
package com.meldemex.hongbao

import android.os.Handler
import com.meldemex.hongbao.bean.ResponseDataBaseBean
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.newactivity.bean.SysConfigBean
import com.meldemex.hongbao.util.ToastUtils
import com.meldemex.hongbao.util.UtilBox
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SysConfigObserver(private val activity: MainActivity) : Observer<ResponseDataBaseBean<SysConfigBean>> {

    override fun onNext(t: ResponseDataBaseBean<SysConfigBean>) {
        if (t.code == 1) {
            MySelfInfo.getInstance().setChaping_shortplay(t.data.chaping_shortplay)
            MySelfInfo.getInstance().setChaping_status(t.data.chaping_status)
            if (t.data.index_chaping_ad == 1) {
                activity.LoadCP()
            }
            // The delay has a floor of 20000 ms. For example, "" and "15" both give 20000, while
            // "45" gives 45000. A non-numeric value makes toLong throw NumberFormatException.
            if (t.data.index_chaping_time == "") {
                activity.hongbaoCP_TIME = 20000
            } else {
                val seconds = t.data.index_chaping_time.toLong()
                if (seconds < 20) {
                    activity.hongbaoCP_TIME = 20000
                } else {
                    activity.hongbaoCP_TIME = seconds * 1000
                }
            }
            // Exactly one path runs. Either the rewarded ad is requested after 5 seconds, or the
            // timer is started.
            if (t.data.index_rv_ad==1){
                // Handler() binds to the calling thread's Looper, so this needs to run on a thread
                // that has one, such as the main thread.
                Handler().postDelayed({
                    activity.getJiLiGuanggaonoLogin()
                },5000)
            } else {
                // Setting hongbaoisDingshi to 1 marks the timer as running. It must come after
                // hongbaoCP_TIME is set above, because the post reads that delay.
                activity.hongbaoisDingshi = 1
                activity.handler.postDelayed(activity.runnable, activity.hongbaoCP_TIME)
            }
        } else {
            ToastUtils.showToastLong(activity, t.msg)
            UtilBox.postRecordError(activity, t.msg)
        }
    }

    override fun onError(e: Throwable) {
        UtilBox.postRecordError(activity, e.message.toString())
    }

    override fun onComplete() { }

    override fun onSubscribe(d: Disposable) { }
}
