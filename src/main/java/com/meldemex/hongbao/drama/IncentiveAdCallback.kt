/*
 * Handles the ad helper's success callback for the drama screen, first closing the activity's
 * dialog if it is showing. Type 0 fetches an ad slot from the server and hands it to
 * IncentiveAdObserver. Type 1 reports a verified reward to the stored callback and closes the
 * reward dialog. Other types do nothing further.
 */
package com.meldemex.hongbao.drama

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.meldemex.hongbao.bean.Const
import com.meldemex.hongbao.netword.RetrofitManager
import com.meldemex.hongbao.util.AdUtilBox
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class IncentiveAdCallback(
    val activity: DramaDetailActivity,
) : AdUtilBox.Companion.Callback {

    override fun success(type: Int, num: String?) {


        if (activity.hongbaomDialog != null) {

            // A dialog that exists but is not showing is left in place and not cleared.
            if (activity.hongbaomDialog!!.isShowing) {
                activity.hongbaomDialog!!.dismiss()
                activity.hongbaomDialog = null
            }
        }

        if (type == 0) {
            RetrofitManager.getInstance().getApiService().getguanggaowei("9", Const.GuanggaoweiC)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    IncentiveAdObserver(this))
        } else if (type == 1) {
            activity.hongbaorvcallback?.onShow("")
            activity.hongbaoisRewardArrived=true
            activity.hongbaorvcallback?.onRewardVerify(DJXRewardAdResult(true))
            activity.hongbaorvdia?.dismiss()
        }
    }
}
