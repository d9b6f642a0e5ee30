/*
 * Shows one drama in the SDK detail widget. onCreate takes the drama from the companion fields and
 * reads the user's interstitial settings and key once. It then builds the detail config from
 * intent flags with a custom unlock listener and mounts the widget's fragment. When the SDK asks
 * for an unlock, a reusable dialog offers an ad. hongbaogoGuanggao plays the reward video and,
 * once rewarded, reports success to the SDK callback and closes the dialog. The seek, index and
 * gallery buttons all act on the same widget.
 */
package com.meldemex.hongbao.drama

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.hongbao.MainActivity
import com.meldemex.hongbao.R
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.netword.RetrofitManager
import com.meldemex.hongbao.util.AdUtilBox
import com.meldemex.hongbao.util.CustomProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 短剧详情页：承载短剧 SDK 的详情组件，自定义浮层见 DramaDetailListener，解锁见 IncentiveAdCallback。
 */
class DramaDetailActivity : FragmentActivity() {

    companion object {
        // 由列表页在 startActivity 之前设置
        var hongbaoouterDrama: DJXDrama? = null
        /**
         * A null enter source falls back to DEFAULT when the widget params are built.
         */
        var hongbaoenterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom? = null
    }

    var hongbaodrama: DJXDrama? = null
    var hongbaocustomView: FrameLayout? = null
    var hongbaoplayStatus: Boolean = false
    var hongbaoindex: Int? = null
    var hongbaodetailConfig: DJXDramaDetailConfig? = null
    var hongbaochaping_shortplay: Int = 0
    var hongbaochapingStatus: Int = 0
    var hongbaouserUUID: String = ""
    var hongbaouserUUIDEcpm1: Long = 0L
    var hongbaouserUUIDEcpm2: Long = 0L
    var hongbaoredpackProgress: Int = 0
    var hongbaomDialog: Dialog? = null
    /**
     * Callback from the most recent unlock request; replaced on each request.
     */
    var hongbaorvcallback: IDJXDramaUnlockListener.CustomAdCallback? = null
    var hongbaorvdia: Dialog? = null
    /**
     * Set only when hongbaogoGuanggao receives a type 100 result.
     */
    var hongbaoisRewardArrived: Boolean = false
    var hongbaodramaWidget: IDJXWidget? = null

    // 需要解锁的剧集：弹出解锁框
    private val hongbaounlockListener = object : IDJXDramaUnlockListener {
        override fun showCustomAd(drama: DJXDrama?, callback: IDJXDramaUnlockListener.CustomAdCallback?) {
            // Stored before the dialog is shown, so the unlock flow answers the latest request.
            hongbaorvcallback = callback
            // The dialog is built once per activity and shown again for later episodes; its button
            // reads the VIP flag at click time.
            if (hongbaorvdia == null) {
                val button = Button(this@DramaDetailActivity)
                button.text = "看广告解锁"
                button.setOnClickListener {
                    // VIP users ("1") go straight to IncentiveAdCallback with type 1 and no
                    // loading dialog. Other users see a loading dialog first and pass type 0.
                    if (MySelfInfo.getInstance().is_vip == "1") {
                        IncentiveAdCallback(this@DramaDetailActivity).success(1, "")
                    } else {
                        hongbaomDialog = CustomProgressDialog.createLoadingDialog(this@DramaDetailActivity, "")
                        hongbaomDialog!!.show()
                        IncentiveAdCallback(this@DramaDetailActivity).success(0, "")
                    }
                }
                hongbaorvdia = AlertDialog.Builder(this@DramaDetailActivity)
                    .setTitle("本集需解锁")
                    .setView(button)
                    .create()
            }
            // Never null here, because it was created either just above or on an earlier request.
            hongbaorvdia!!.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no drama set, the screen closes before any layout is inflated.
        hongbaodrama = hongbaoouterDrama
        if (hongbaodrama == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_drama_detail)
        // The interstitial settings and user key are read once here, so later changes to
        // MySelfInfo do not reach this screen.
        hongbaochaping_shortplay = MySelfInfo.getInstance().chaping_shortplay
        hongbaochapingStatus = MySelfInfo.getInstance().chaping_status
        hongbaouserUUID = MainActivity.hongbaouserUUID()

        // A missing mode extra, or one of another type, falls back to MODE_COMMON.
        val mode = intent.getSerializableExtra("key_drama_ad_mode") as? DJXDramaUnlockAdMode
            ?: DJXDramaUnlockAdMode.MODE_COMMON
        // DramaDetailListenerFactory(this)() invokes the factory to get the listener. Each hide
        // flag is false when its extra is absent.
        hongbaodetailConfig = DJXDramaDetailConfig.obtain(mode, 3, hongbaounlockListener)
            .listener(DramaDetailListenerFactory(this)())
            .hideLikeButton(intent.getBooleanExtra("key_drama_hide_like_button", false))
            .hideFavorButton(intent.getBooleanExtra("key_drama_hide_favor_button", false))
            .hideRewardDialog(intent.getBooleanExtra("key_drama_hide_reward_dialog", false))
            .hideBack(intent.getBooleanExtra("key_drama_hide_back", false), null)

        val widget = DJXSdk.factory().createDramaDetail(
            DJXWidgetDramaDetailParams.obtain(
                hongbaodrama, hongbaoenterFrom ?: DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT,
                hongbaodetailConfig
            )
        )
        hongbaodramaWidget = widget
        // The widget supplies its own fragment, which replaces whatever the container held.
        supportFragmentManager.beginTransaction().replace(R.id.fl_drama_container, widget.fragment).commit()

        findViewById<Button>(R.id.btn_drama_seek).setOnClickListener(SeekClickListener(widget, this))
        findViewById<Button>(R.id.btn_drama_index).setOnClickListener(IndexClickListener(widget, this))
        findViewById<Button>(R.id.btn_drama_gallery).setOnClickListener(OpenGalleryClickListener(widget))

        // The detail request uses the intent's "id", sent as an empty string when it is missing;
        // DetailObserver handles the result.
        RetrofitManager.getInstance().apiService.getShortPlayDetail(intent.getStringExtra("id") ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DetailObserver())
    }

    fun goChaPing() {
        AdUtilBox.getCP(this)
    }

    /**
     * 播放解锁激励视频，发放奖励后通知 SDK 解锁并关闭解锁框。
     */
    fun hongbaogoGuanggao(slotId: String, callback: IDJXDramaUnlockListener.CustomAdCallback?, dialog: Dialog?) {
        // The scene is "jiesuo" and the user id is the current uid, which may be empty.
        AdUtilBox.goADjili(MySelfInfo.getInstance().uid, this, slotId, "jiesuo", "", object : AdUtilBox.Companion.Callback {
            override fun success(type: Int, json: String?) {
                // Only type 100 counts as a reward: the flag is set, the SDK is told the reward is
                // verified, and then the dialog closes. Any other type leaves the dialog open.
                if (type == 100) {
                    hongbaoisRewardArrived = true
                    callback?.onRewardVerify(DJXRewardAdResult(true))
                    dialog?.dismiss()
                }
            }
        })
    }
}
