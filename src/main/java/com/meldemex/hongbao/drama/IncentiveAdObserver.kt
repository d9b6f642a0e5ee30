/*
 * Receives the ad slot lookup started by IncentiveAdCallback. On code 1 it passes the returned
 * slot id, together with the activity's reward callback and reward dialog, to hongbaogoGuanggao.
 * On any other code, or on error, it closes the activity's showing dialog and records the message
 * through UtilBox. A non-1 code is also shown to the user as a long toast.
 */
package com.meldemex.hongbao.drama

import com.meldemex.hongbao.bean.ResponseDataBaseBean
import com.meldemex.hongbao.newactivity.bean.GuangGaoBean
import com.meldemex.hongbao.util.ToastUtils
import com.meldemex.hongbao.util.UtilBox
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

 internal class IncentiveAdObserver(private val owner: IncentiveAdCallback) :
    Observer<ResponseDataBaseBean<GuangGaoBean>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: ResponseDataBaseBean<GuangGaoBean>) {
        if (response.code == 1) {
            owner.activity.hongbaogoGuanggao(
                response.data.guanggaoweiid, owner.activity.hongbaorvcallback, owner.activity.hongbaorvdia)
        } else {
            if (owner.activity.hongbaomDialog != null) {
                if (owner.activity.hongbaomDialog!!.isShowing) {
                    owner.activity.hongbaomDialog!!.dismiss()
                    owner.activity.hongbaomDialog = null
                }
            }
            ToastUtils.showToastLong(owner.activity, response.msg)
            UtilBox.postRecordError(owner.activity, response.msg)
        }
    }

    override fun onError(e: Throwable) {
        if (owner.activity.hongbaomDialog != null) {
            if (owner.activity.hongbaomDialog!!.isShowing) {
                owner.activity.hongbaomDialog!!.dismiss()
                owner.activity.hongbaomDialog = null
            }
        }
        // Stream errors are recorded but, unlike a failed response, not shown as a toast.
        UtilBox.postRecordError(owner.activity, e.message.toString())
    }

    override fun onComplete() {
    }
}
