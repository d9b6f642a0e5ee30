/*
 * Reward-result dialog built entirely in code: a red rounded panel with the gold amount and one
 * button. Constructing the class shows the dialog at once. The button dismisses the dialog and
 * then calls listener.onClose, so the caller's close handling runs after the dialog is gone.
 */
package com.meldemex.hongbao.newactivity.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** 领取结果弹窗：恭喜获得 N 金币，构造即显示 */
class DialogRedPack(activity: Activity, gold: String, listener: setOnDialogClickListener) {

    interface setOnDialogClickListener {
        /**
         * The default empty body makes overriding onClose optional.
         */
        fun onClose() {}
    }

    val dialog = Dialog(activity)

    init {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(60, 60, 60, 48)
            background = GradientDrawable().apply { setColor(Color.parseColor("#E53935")); cornerRadius = 32f }
        }
        layout.addView(TextView(activity).apply {
            text = "恭喜获得" + gold + "金币"
            textSize = 22f
            setTextColor(Color.parseColor("#FFF59D"))
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, 36)
        })
        layout.addView(Button(activity).apply {
            text = "收下"
            setTextColor(Color.parseColor("#E53935"))
            background = GradientDrawable().apply { setColor(Color.parseColor("#FFD54F")); cornerRadius = 40f }
            setOnClickListener { dialog.dismiss(); listener.onClose() }
        })
        dialog.setContentView(layout)
        // A transparent window background lets the panel's rounded corners show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }
}
