package com.meldemex.hongbao

import android.app.AlertDialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.*
import com.meldemex.hongbao.drama.DramaDetailActivity
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DramaDetailTest {
    private lateinit var srv: com.meldemex.hongbao.server.HongbaoServer
    private val me = MySelfInfo.getInstance()

    // Network replies come back in order on the main looper, so "not shown" checks are exact.
    @Before fun setUp() { srv = TestSupport.reset(); RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }; me.chaping_shortplay = 0; me.chaping_status = 1 }
    @After fun tearDown() = RxJavaPlugins.reset()

    private fun launch(id: Long = 1001): DramaDetailActivity {
        DramaDetailActivity.hongbaoouterDrama = null
        DJXSdk.service().requestDrama(listOf(id), object : IDJXService.IDJXCallback<List<out DJXDrama>> {
            override fun onSuccess(d: List<out DJXDrama>?, o: DJXOthers?) { DramaDetailActivity.hongbaoouterDrama = d!![0] }
            override fun onError(e: DJXError?) {}
        })
        TestSupport.until { DramaDetailActivity.hongbaoouterDrama != null }
        val i = Intent().putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON).putExtra("id", "${id - 1000}")
        val a = Robolectric.buildActivity(DramaDetailActivity::class.java, i).setup().get()
        TestSupport.until { a.hongbaocustomView != null }
        return a
    }

    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())
    private fun cps() = ShadowDialog.getShownDialogs().count { d -> texts(d.window!!.decorView).any { it.startsWith("插屏广告") } }
    private fun lines(a: DramaDetailActivity) = (0 until 4).map { a.hongbaocustomView!!.getChildAt(it) as TextView }

    private fun go(a: DramaDetailActivity, n: Int) {
        a.findViewById<EditText>(R.id.et_drama_index).setText("$n")
        a.findViewById<View>(R.id.btn_drama_index).performClick()
        TestSupport.pass(50)
    }
    private fun unlock(a: DramaDetailActivity) = (shadowOf(a.hongbaorvdia as AlertDialog).view as TextView).performClick()

    @Test fun overlayShowsDramaHidesAfter5sAndTouchShowsIt() {
        val a = launch()
        assertEquals(listOf("第1001号剧·神医下山", "一部关于神医下山的都市短剧，每一集都有新的反转。", "选集 · 共34集 · 连载中 >", "备案号：京ICP备1001号"),
            lines(a).map { it.text.toString() })
        TestSupport.pass(5900)
        assertTrue(lines(a).all { it.visibility == View.VISIBLE })
        TestSupport.pass(200)
        assertTrue(lines(a).all { it.visibility == View.GONE })
        val t = SystemClock.uptimeMillis()
        a.hongbaocustomView!!.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(lines(a).all { it.visibility == View.VISIBLE })
        TestSupport.pass(5100)
        assertTrue(lines(a).all { it.visibility == View.GONE })
    }

    @Test fun pickerAndControlsMoveThePlayerAndLockedEpisodesNeedAd() {
        val a = launch(1002)
        val sub = lines(a)[2]
        assertEquals("选集 · 共35集 · 已完结 >", sub.text)
        sub.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(2, a.hongbaoindex)
        a.findViewById<EditText>(R.id.et_drama_msec).setText("1500")
        a.findViewById<View>(R.id.btn_drama_seek).performClick()
        assertTrue(texts(a.window.decorView).any { it.contains("第2集 已定位到 1500 毫秒") })
        go(a, 3)
        assertEquals(3, a.hongbaoindex)
        go(a, 5)
        assertEquals(3, a.hongbaoindex)
        assertTrue(a.hongbaorvdia!!.isShowing)
        unlock(a)
        TestSupport.until { ShadowDialog.getShownDialogs().any { d -> texts(d.window!!.decorView).contains("激励视频广告 rv_9001") } }
        TestSupport.pass(3000)
        TestSupport.until { a.hongbaoindex == 5 }
        assertFalse(a.hongbaorvdia!!.isShowing)
        assertEquals(listOf("rv_9001" to "jiesuo"), srv.shows.map { it["placement_id"] to it["scene"] })
        me.is_vip = "1"
        go(a, 6)
        assertTrue(a.hongbaorvdia!!.isShowing)
        unlock(a)
        assertEquals(6, a.hongbaoindex)
        assertFalse(a.hongbaorvdia!!.isShowing)
        assertEquals(1, srv.shows.size)
    }

    @Test fun interstitialOnEveryFourthEpisodeByEcpmRule() {
        me.chaping_shortplay = 1
        me.is_vip = "1"
        val cfg = LocalDataConfigImpl.getLocalDataConfigImpl()
        fun shown(a: DramaDetailActivity, n: Int, e1: Long, e2: Long): Boolean {
            val key = MainActivity.hongbaouserUUID()
            cfg.setLong(key + "ecpm1", e1); cfg.setLong(key + "ecpm2", e2)
            val before = cps()
            go(a, n)
            if (a.hongbaorvdia?.isShowing == true) unlock(a)
            TestSupport.pass(50)
            return cps() > before
        }
        val a = launch()
        assertTrue(shown(a, 4, 0, 6000))
        assertTrue(shown(a, 4, 6000, 6000))
        assertFalse(shown(a, 4, 5000, 5000))
        assertFalse(shown(a, 2, 0, 0))
        me.chaping_shortplay = 0
        assertFalse(shown(launch(), 4, 0, 0))
    }
}
