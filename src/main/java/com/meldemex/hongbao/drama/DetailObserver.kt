/*
 * Observes a drama detail response stream only to log failures: a response whose code is not 1, or
 * a stream error, goes to the error log, and the payload is never used.
 */
package com.meldemex.hongbao.drama

import android.util.Log
import com.meldemex.hongbao.bean.ResponseDataBaseBean
import com.meldemex.hongbao.newactivity.bean.ShortPlayDetailBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

 internal class  DetailObserver :

    Observer<ResponseDataBaseBean<ShortPlayDetailBean>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: ResponseDataBaseBean<ShortPlayDetailBean>) {

        if (response.code != 1) {
            Log.e("请求剧详情", response.msg)
        }
    }

    override fun onError(e: Throwable) {
        Log.e("请求剧详情", e.message.toString())

    }

    override fun onComplete() {
    }
}
