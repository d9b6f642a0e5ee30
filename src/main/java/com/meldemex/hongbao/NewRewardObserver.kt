/*
 * Handles the reply to the activity's new-reward request. On code 1 with a userinfo whose is_new()
 * is "0", it opens activity.newDia(true). A code-1 reply without userinfo, or code 4001, clears
 * the local session: reset MySelfInfo, drop the Retrofit token, then refresh the activity with
 * setInfo. Any other code is shown as a toast and reported.
 */
package com.meldemex.hongbao

import android.util.Log
import com.meldemex.hongbao.bean.ResponseDataBaseBean
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.netword.RetrofitManager
import com.meldemex.hongbao.newactivity.bean.NewLoginBean
import com.meldemex.hongbao.util.ToastUtils
import com.meldemex.hongbao.util.UtilBox
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NewRewardObserver(private val activity: MainActivity) : Observer<ResponseDataBaseBean<NewLoginBean>>{

    override fun onNext(data: ResponseDataBaseBean<NewLoginBean>) {
        if (data.code == 1) {
            // data.data must be non-null on code 1, but userinfo may be null and then leads to the
            // logout branch below.
            if (data.data!!.userinfo != null) {
                // A value of "1", or anything other than "0", leaves the screen unchanged.
                if (data.data!!.userinfo.is_new()=="0") {
                    activity.newDia(true)
                }
            } else {
                // This branch runs the same three steps in the same order as the 4001 branch.
                MySelfInfo.getInstance().reset(activity)
                RetrofitManager.getInstance().resetToken()
                Log.e("网络请求", data.msg)
                activity.setInfo()
            }
        } else if (data.code == 4001){
            MySelfInfo.getInstance().reset(activity)
            RetrofitManager.getInstance().resetToken()
            Log.e("网络请求", data.msg)
            activity.setInfo()
        } else  {
            ToastUtils.showToastLong(activity, data.msg)
            UtilBox.postRecordError(activity, data.msg)
            Log.e("网络请求", data.msg)
        }
    }

    override fun onError(e: Throwable) {
        // Stream errors are only reported. No toast is shown and the session is kept.
        UtilBox.postRecordError(activity, e.message.toString())
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }
}
