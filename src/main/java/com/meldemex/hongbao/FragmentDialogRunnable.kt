/*
 * Shows a DialogQSNName prompt over MainActivity when the runnable is run. Both callbacks follow
 * the same order: save under the "firstTimeBox" key, call AdUtilBox.getCP, then
 * activity.newReward.
 */
package com.meldemex.hongbao

import android.view.View
import com.meldemex.hongbao.newactivity.activity.TeenagersActivity
import com.meldemex.hongbao.util.AdUtilBox
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import com.meldemex.hongbao.view.DialogQSNName

/**
 * Shows the DialogQSNName prompt; either button stores firstTimeBox, the day it was shown.
 */
class FragmentDialogRunnable(private val activity: MainActivity, private val firstTimeBox: String) : Runnable{

    override fun run() {
        // The dialog gets an empty string as its second argument, and the listener object handles
        // both of its callbacks.
        DialogQSNName(activity, "", object :
            DialogQSNName.setOnDialogClickListener {
            override fun goTeenagers(v: View?) {
                LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", firstTimeBox)
                AdUtilBox.getCP(activity)
                activity.newReward()
                // Only this callback opens TeenagersActivity, and it does so after the same save
                // and reward steps that onClick runs.
                TeenagersActivity.startActivity(activity)
            }

            override fun onClick(v: View?) {
                LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", firstTimeBox)
                AdUtilBox.getCP(activity)
                activity.newReward()
            }
        })
    }
}
