/*
 * Builds a rounded white card in code, with a title, a body text and two text buttons, and shows
 * it as a non-cancelable dialog as soon as the object is constructed. Each button closes the
 * dialog first and then calls its listener method, so the listener never has to dismiss it.
 * Because the dialog cannot be cancelled, the two buttons are the only way to close it.
 */
package com.meldemex.hongbao.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** 每日首次打开的青少年模式提示，构造即显示 */
class DialogQSNName(activity: Activity, text: String, listener: setOnDialogClickListener) {

    interface setOnDialogClickListener {
        fun goTeenagers(v: View?)
        fun onClick(v: View?)
    }

    /**
     * This must stay above the init block. Kotlin runs initializers in textual order, and init
     * already uses this dialog.
     */
    val dialog = Dialog(activity)

    init {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes pixels, not dp, so the spacing changes with screen density.
            setPadding(48, 48, 48, 32)
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 24f }
        }
        layout.addView(TextView(activity).apply {
            this.text = "欢迎使用"
            textSize = 18f
            setTextColor(Color.parseColor("#222222"))
            gravity = Gravity.CENTER
        })
        layout.addView(TextView(activity).apply {
            // An empty text falls back to the built-in notice; any other text replaces it.
            this.text = text.ifEmpty { "为呵护未成年人健康成长，我们推出了青少年模式。开启后将限制使用时长并只展示适合青少年观看的内容，可在“我的-青少年模式”中随时开启或关闭。" }
            textSize = 14f
            setTextColor(Color.parseColor("#444444"))
            setPadding(0, 24, 0, 24)
        })
        layout.addView(button(activity, "进入青少年模式", "#E53935") { listener.goTeenagers(it) })
        layout.addView(button(activity, "我知道了", "#888888") { listener.onClick(it) })
        dialog.setCancelable(false)
        dialog.setContentView(layout)
        // The transparent window lets the GradientDrawable's 24 px corners show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    private fun button(activity: Activity, label: String, color: String, onClick: (View) -> Unit) =
        Button(activity).apply {
            text = label
            setTextColor(Color.parseColor(color))
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener { dialog.dismiss(); onClick(it) }
        }
}
