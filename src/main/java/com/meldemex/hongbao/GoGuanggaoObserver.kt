/*
 * Handles the server reply that starts a rewarded ad for a given placement id. It first closes the
 * activity's hongbaomDialog if it is showing. On code 1 it stores vi and hands the user id and
 * guanggaoweiid to AdUtilBox.goADjili under the "xinrenfuli" tag. Any other code, or a stream
 * error, is reported through UtilBox.postRecordError.
 */
package com.meldemex.hongbao

import com.meldemex.hongbao.bean.ResponseDataBaseBean
import com.meldemex.hongbao.newactivity.bean.NewLoginBean
import com.meldemex.hongbao.newactivity.util.DialogRedPack
import com.meldemex.hongbao.util.AdUtilBox
import com.meldemex.hongbao.util.ToastUtils
import com.meldemex.hongbao.util.UtilBox
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GoGuanggaoObserver(private val activity: MainActivity, private val guanggaoweiid: String) : Observer<ResponseDataBaseBean<NewLoginBean>> {

    override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
        activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
        if (t.code == 1) {
            // When code is 1, t.data must be non-null, because the !! here and on the next call
            // throws otherwise.
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", t.data!!.userinfo.vi)
            // goldnum is shared by the callbacks below, so its value carries from a type-100
            // callback to a later type-5 callback.
            var goldnum = ""
            AdUtilBox.goADjili(t.data!!.userinfo.id, activity, guanggaoweiid, "xinrenfuli", "", object : AdUtilBox.Companion.Callback {
                    override fun success(addgoldtype: Int, jsonString: String?) {
                        // A type-100 callback only records the amount. Nothing is shown until a
                        // type-5 callback arrives, and it uses whatever the last type-100 callback
                        // stored.
                        if (addgoldtype == 100) {
                            goldnum = jsonString!!
                        }
                        if (addgoldtype == 5) {
                            activity.hongbaoredpack!!.dismiss()
                            // An amount of "0" only closes hongbaoredpack and shows no
                            // DialogRedPack. For example, goldnum "0" skips the dialog, while "30"
                            // shows it with 30.
                            if (goldnum == "0") return
                            DialogRedPack(activity, goldnum, object : DialogRedPack.setOnDialogClickListener {})
                        }
                    }
                })
        } else {
            activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
            ToastUtils.showToastLong(activity, t.msg)
            UtilBox.postRecordError(activity, t.msg)
        }
    }

    override fun onError(e: Throwable) {
        activity.hongbaomDialog?.let { if (it.isShowing){it.dismiss();activity.hongbaomDialog = null} }
        // A null e.message becomes the text "null" through toString, so a report is still sent.
        UtilBox.postRecordError(activity, e.message.toString())
    }

    override fun onComplete() { }

    override fun onSubscribe(d: Disposable) { }
}
