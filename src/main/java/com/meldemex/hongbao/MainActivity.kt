/*
 * Hosts the five bottom tabs and the startup work. Tab fragments are created on first selection
 * and then switched with show/hide, each tagged "tab" plus its index so it is found again after
 * recreation. onCreate requests the system config, posts the once-a-day prompt and fills the
 * header, and onResume refreshes the header. The red-packet flow runs newDia, then
 * getJiLiGuanggaonoLogin: fetch an ad slot, then guest login, then GoGuanggaoObserver. Ad
 * impressions go through printShowInfo or unPrintShowInfo into hongbaorecordShow, which reports
 * them and keeps the last two eCPM values per user key in local storage.
 */
package com.meldemex.hongbao

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meldemex.hongbao.bean.Const
import com.meldemex.hongbao.main.MyDramaHomeFragment
import com.meldemex.hongbao.main.MyVideoDrawFragment
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.netword.RetrofitManager
import com.meldemex.hongbao.newactivity.NewMyFragment
import com.meldemex.hongbao.newactivity.fragment.TabNewsFragment1
import com.meldemex.hongbao.util.CustomProgressDialog
import com.meldemex.hongbao.util.ToastUtils
import com.meldemex.hongbao.util.UtilBox
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.models.AdInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** 主页：五个底部标签 + 启动流程（系统配置、每日提示、插屏、新人红包） */
class MainActivity : FragmentActivity() {

    /**
     * Loading dialog shown while the reward ad slot is fetched; closed by hongbaodismissLoading
     * and in onDestroy.
     */
    var hongbaomDialog: Dialog? = null
    /**
     * The red-packet dialog; whether it is showing decides if getJiLiGuanggaonoLogin opens the
     * dialog or starts the ad flow.
     */
    var hongbaoredpack: Dialog? = null
    var hongbaoCP_TIME: Long = 20000
    var hongbaoisDingshi: Int = 0
    var hongbaowindInterstitialAd: WMInterstitialAd? = null
    /**
     * Main-looper handler shared by the daily prompt and the interstitial runnable, so onDestroy
     * can cancel all pending posts with one call.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /** 定时插屏：广告已加载好才展示 */
    val runnable: Runnable = Runnable {
        // The isFinishing check keeps a late post from showing the ad over a closing screen; an ad
        // that is not ready is skipped, not retried.
        hongbaowindInterstitialAd?.let { if (it.isReady && !isFinishing) it.show(this, null) }
    }

    /**
     * A tab's position in this array is its index in hongbaofragments, in the fragment tags and in
     * the saved "tab" value.
     */
    private val hongbaotabIds = intArrayOf(R.id.tv_tab_home, R.id.tv_tab_video, R.id.tv_tab_hot, R.id.tv_tab_theater, R.id.tv_tab_my)
    private val hongbaofragments = arrayOfNulls<Fragment>(5)
    /**
     * -1 means no tab is selected yet, so the first hongbaoselectTab call in onCreate never takes
     * the early return.
     */
    private var hongbaocurrent = -1

    companion object {
        /** 用户标识：已登录用 uid，未登录用本机游客标识 vi */
        @JvmStatic
        fun hongbaouserUUID(): String {
            val info = MySelfInfo.getInstance()
            // Example: a logged-in user with uid "123" gets "123". A logged-in user with an empty
            // uid, or a logged-out user, gets the stored "vi" instead, or "" when none is stored.
            return if (info.isLogin && !info.uid.isNullOrEmpty()) info.uid
            else LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", "") ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        for (i in 0 until 5) {
            // After recreation the fragment manager has already restored fragments under these
            // tags; picking them up here keeps hongbaoselectTab from adding duplicates.
            hongbaofragments[i] = supportFragmentManager.findFragmentByTag("tab$i")
            findViewById<TextView>(hongbaotabIds[i])?.setOnClickListener { hongbaoselectTab(i) }
        }
        // Restores the tab saved in onSaveInstanceState, or the first tab on a fresh start.
        hongbaoselectTab(savedInstanceState?.getInt("tab", 0) ?: 0)

        RetrofitManager.getInstance().getApiService().getSysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SysConfigObserver(this))
        // 每天首次打开弹出提示
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // Both values are yyyy-MM-dd strings, so any change of calendar day makes them differ and
        // FragmentDialogRunnable is posted again.
        if (LocalDataConfigImpl.getLocalDataConfigImpl().getString("firstTimeBox", "") != today) {
            // Posting defers the runnable until after onCreate returns; onDestroy cancels it if
            // the screen closes first.
            handler.post(FragmentDialogRunnable(this, today))
        }
        setInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so coin and name changes made elsewhere, such as a
        // logout, show up.
        setInfo()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tab", hongbaocurrent)
    }

    override fun onDestroy() {
        // Cancels pending posts so they cannot run against a destroyed activity. The dialogs are
        // dismissed before super so their windows are not leaked.
        handler.removeCallbacksAndMessages(null)
        hongbaomDialog?.dismiss()
        hongbaoredpack?.dismiss()
        super.onDestroy()
    }

    /** 切换标签：首次选中时才创建页面，其余 show/hide */
    private fun hongbaoselectTab(index: Int) {
        // Reselecting the current tab does nothing, so no empty transaction is committed.
        if (index == hongbaocurrent) return
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every other visible fragment, not only the previous tab, because restored
        // fragments may still be visible.
        hongbaofragments.forEachIndexed { i, f -> if (i != index && f != null && !f.isHidden) transaction.hide(f) }
        val fragment = hongbaofragments[index]
        if (fragment == null) {
            // Tabs 2 and 3 use the same fragment class with different arguments.
            val created = when (index) {
                0 -> MyDramaHomeFragment()
                1 -> MyVideoDrawFragment()
                2 -> TabNewsFragment1.newInstance("热播", "1", "热播")
                3 -> TabNewsFragment1.newInstance("剧场", "2", "剧场")
                else -> NewMyFragment()
            }
            hongbaofragments[index] = created
            // The tag must match the onCreate lookup, which is "tab" plus the index.
            transaction.add(R.id.fl_main_content, created, "tab$index")
        } else {
            transaction.show(fragment)
        }
        // Commits even if state was already saved instead of throwing; a change made at that point
        // can be lost on recreation.
        transaction.commitAllowingStateLoss()
        hongbaocurrent = index
        hongbaotabIds.forEachIndexed { i, id ->
            findViewById<TextView>(id)?.setTextColor(Color.parseColor(if (i == index) "#E53935" else "#666666"))
        }
    }

    /** 顶部显示昵称（未登录显示游客）和金币 */
    fun setInfo() {
        val info = MySelfInfo.getInstance()
        // A logged-out user sees the guest label. A logged-in user sees the nickname, or the
        // username when the nickname is null or empty, or "" when both are missing.
        val name = if (!info.isLogin) "游客" else info.nickname.takeUnless { it.isNullOrEmpty() } ?: info.username ?: ""
        findViewById<TextView>(R.id.tv_main_name)?.text = name
        // A null money value is shown as 0.
        findViewById<TextView>(R.id.tv_main_money)?.text = "金币：" + (info.money ?: "0")
    }

    /** 插屏广告位 -> LoadCPObserver */
    fun LoadCP() {
        // Requests slot type "1" with the channel value from Const; LoadCPObserver handles the
        // result.
        RetrofitManager.getInstance().getApiService().getguanggaowei("1", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadCPObserver(this))
    }

    /** 新人奖励：查询用户信息 -> NewRewardObserver */
    fun newReward() {
        // A missing token is sent as an empty string rather than null.
        RetrofitManager.getInstance().getApiService()
            .getUserInfo(LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "") ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NewRewardObserver(this))
    }

    /** 红包弹窗，“开”按钮去看激励视频 */
    fun newDia(isNew: Boolean) {
        // Prevents stacking a second dialog and showing one over a closing activity.
        if (isFinishing || hongbaoredpack?.isShowing == true) return
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The padding and the 200x200 button size are raw pixels, not dp, so they appear
            // smaller on dense screens.
            setPadding(60, 60, 60, 60)
            background = GradientDrawable().apply { setColor(Color.parseColor("#E53935")); cornerRadius = 32f }
        }
        layout.addView(TextView(this).apply {
            text = if (isNew) "新人红包" else "红包"
            textSize = 24f
            setTextColor(Color.parseColor("#FFF59D"))
            gravity = Gravity.CENTER
        })
        layout.addView(TextView(this).apply {
            text = "看视频领取金币奖励"
            textSize = 15f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 36)
        })
        layout.addView(Button(this).apply {
            text = "开"
            textSize = 22f
            setTextColor(Color.parseColor("#E53935"))
            background = GradientDrawable().apply { setColor(Color.parseColor("#FFD54F")); shape = GradientDrawable.OVAL }
            // The tap reaches getJiLiGuanggaonoLogin while this dialog is showing, which makes it
            // continue into the ad flow.
            setOnClickListener { getJiLiGuanggaonoLogin() }
        }, LinearLayout.LayoutParams(200, 200))
        hongbaoredpack = Dialog(this).apply {
            setContentView(layout)
            // A transparent window background lets the rounded red drawable set the dialog's
            // visible shape.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            show()
        }
    }

    /** 红包未弹出时先弹出；已弹出时取新人激励广告位 + 游客登录 -> GoGuanggaoObserver */
    fun getJiLiGuanggaonoLogin() {
        if (isFinishing || isDestroyed) return
        // The first call only opens the dialog as a new-user packet; the ad flow starts on the
        // second call, from the dialog's button.
        if (hongbaoredpack?.isShowing != true) {
            newDia(true)
            return
        }
        hongbaomDialog = CustomProgressDialog.createLoadingDialog(this, "加载中").also { it.show() }
        val api = RetrofitManager.getInstance().getApiService()
        // Two requests run in sequence: slot type "3" first, and only with code 1 a guest login
        // with the stored "vi", whose result goes to GoGuanggaoObserver along with the slot id.
        api.getguanggaowei("3", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                if (data.code == 1) {
                    api.visitorLogin(LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", "") ?: "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(GoGuanggaoObserver(this, data.data.guanggaoweiid))
                } else {
                    // On any code other than 1, the loading dialog closes and the server message
                    // is shown and reported.
                    hongbaodismissLoading()
                    ToastUtils.showToastLong(this, data.msg)
                    UtilBox.postRecordError(this, data.msg)
                }
            }, { e ->
                hongbaodismissLoading()
                // A null exception message is reported as the text "null".
                UtilBox.postRecordError(this, e.message.toString())
            })
    }

    private fun hongbaodismissLoading() {
        // Clears the field after dismissing, so a later call does not act on a stale dialog.
        hongbaomDialog?.let { if (it.isShowing) it.dismiss(); hongbaomDialog = null }
    }

    /** 已登录用户的广告展示记录 */
    fun printShowInfo(info: AdInfo, adKey: String, scene: String, extra: String, userId: String, isChaping: Boolean, type: String, uuid: UUID) {
        // Logged-in path: passes the saved token and the caller's type straight through.
        hongbaorecordShow(LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "") ?: "", userId, info, scene, type, uuid)
    }

    /** 未登录用户的广告展示记录（不带 token） */
    fun unPrintShowInfo(info: AdInfo, extra: String, scene: String, userId: String, isChaping: Boolean, uuid: UUID) {
        // Guest path: sends no token, and the type is "3" for an interstitial and "4" otherwise.
        hongbaorecordShow("", userId, info, scene, if (isChaping) "3" else "4", uuid)
    }

    /** 上报展示，并保存最近两次 eCPM：ecpm1 = 上一次，ecpm2 = 这一次 */
    private fun hongbaorecordShow(token: String, userId: String, info: AdInfo, scene: String, type: String, uuid: UUID) {
        // Storage keys are prefixed with the current user key, so each user and the guest keep a
        // separate eCPM history.
        val uuidKey = hongbaouserUUID()
        val config = LocalDataConfigImpl.getLocalDataConfigImpl()
        // ecpm2 must be read before it is overwritten. Example: a stored ecpm2 of 30 and a new
        // eCPM of "45.9" leave ecpm1 at 30 and ecpm2 at 45, because the decimal part is dropped. A
        // null or non-numeric eCPM is stored as 0.
        config.setLong(uuidKey + "ecpm1", config.getLong(uuidKey + "ecpm2", 0L))
        config.setLong(uuidKey + "ecpm2", info.geteCPM()?.toDoubleOrNull()?.toLong() ?: 0L)
        // An empty userId falls back to the user key. A response code other than 1, or a failed
        // request, goes to postRecordError.
        RetrofitManager.getInstance().getApiService()
            .recordAdShow(token, userId.ifEmpty { uuidKey }, info.placementId, info.geteCPM(), scene, type, uuid.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ r -> if (r.code != 1) UtilBox.postRecordError(this, r.msg) },
                { e -> UtilBox.postRecordError(this, e.message.toString()) })
    }
}
