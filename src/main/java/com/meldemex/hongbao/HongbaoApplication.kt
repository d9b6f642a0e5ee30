/*
 * Runs once per process start: initializes LocalDataConfigImpl with the application context, then
 * calls startSdk on DJXHolder and DPHolder, in that order, before any activity exists.
 */
package com.meldemex.hongbao

import android.app.Application
import com.meldemex.hongbao.utils.DJXHolder
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import com.meldemex.hongbao.video.utils.DPHolder

class HongbaoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        LocalDataConfigImpl.init(this)
        DJXHolder.startSdk()
        DPHolder.startSdk()
    }
}
