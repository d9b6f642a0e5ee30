/*
 * Robolectric tests for the drama detail screen. Each launch first fetches a drama through the SDK
 * service into DramaDetailActivity's static field, then starts the activity with an ad-mode extra
 * and an id extra. The helpers read the overlay's four text lines, type into the episode or seek
 * fields, and count dialogs by their leading text, which is how the tests detect ads. The cases
 * cover the auto-hiding overlay, the episode picker and controls with the rewarded unlock, and the
 * interstitial rule for every fourth episode.
 */
package com.meldemex.hongbao

import android.app.AlertDialog
import android.content.Intent
import android.view.*
import android.widget.*
import com.bytedance.sdk.djx.*
import com.bytedance.sdk.djx.model.*
import com.meldemex.hongbao.TestSupport.*
import com.meldemex.hongbao.drama.DramaDetailActivity
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class DramaDetailTest {
    // This is the shared user singleton. Setting chaping_shortplay to 0 in setUp keeps the episode
    // interstitial off unless a test turns it on, as the last case of the interstitial test
    // checks.
    private val me = MySelfInfo.getInstance()

    // Replies come in order on the main looper (TestSupport.reset): "not shown" is exact.
    @Before fun setUp() { reset(); me.chaping_shortplay = 0; me.chaping_status = 1 }

    private fun launch(id: Long = 1001): DramaDetailActivity {
        // The field is cleared first so that the wait below ends only when this request's drama
        // arrives, and not on one left over from an earlier launch.
        DramaDetailActivity.hongbaoouterDrama = null
        DJXSdk.service().requestDrama(listOf(id), object : IDJXService.IDJXCallback<List<out DJXDrama>> {
            override fun onSuccess(d: List<out DJXDrama>?, o: DJXOthers?) { DramaDetailActivity.hongbaoouterDrama = d!![0] }
            override fun onError(e: DJXError?) {}
        })
        until { DramaDetailActivity.hongbaoouterDrama != null }
        // The id extra is the drama id minus 1000, so the default 1001 is sent as "1".
        val i = Intent().putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON).putExtra("id", "${id - 1000}")
        // setup() drives the activity through create, start and resume. The helpers below all read
        // hongbaocustomView, so the launch also waits for it.
        return Robolectric.buildActivity(DramaDetailActivity::class.java, i).setup().get().also { until { it.hongbaocustomView != null } }
    }

    // Collects the text of every TextView in the tree, depth first. This includes buttons and edit
    // fields, since both extend TextView.
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())
    // Counts every dialog shown so far, open or closed, whose view tree has a text starting with
    // s. A rise in the count therefore means a new dialog of that kind appeared.
    private fun ads(s: String) = ShadowDialog.getShownDialogs().count { d -> texts(d.window!!.decorView).any { it.startsWith(s) } }
    private fun lines(a: DramaDetailActivity) = (0..3).map { a.hongbaocustomView!!.getChildAt(it) as TextView }
    // View.VISIBLE is 0 and View.GONE is 8, so setOf(0) means all four lines are visible and
    // setOf(8) means all four are gone.
    private fun vis(a: DramaDetailActivity) = lines(a).map { it.visibility }.toSet()
    // Types n into a field and clicks its button, using the episode field by default. Taking Any
    // lets tests send empty or decimal text, and the 50 ms gives posted work time to run.
    private fun go(a: DramaDetailActivity, n: Any, id: Int = R.id.et_drama_index, b: Int = R.id.btn_drama_index) {
        a.findViewById<EditText>(id).setText("$n")
        a.findViewById<View>(b).performClick()
        pass(50)
    }
    // Clicks the custom view of the locked-episode dialog, which starts the unlock.
    private fun unlock(a: DramaDetailActivity) = shadowOf(a.hongbaorvdia as AlertDialog).view.performClick()

    @Test fun overlayShowsDramaHidesAfter5sAndTouchShowsIt() {
        val a = launch()
        val d = a.hongbaodrama!!
        // The four lines are the title, the description, the episode summary with its count and
        // status, and the record number.
        assertEquals(listOf("闪婚后总裁夫人马甲掉了", d.desc, "选集 · 共20集 · 连载中 >", "备案号：京ICP备1001号"), lines(a).map { it.text.toString() })
        // The lines are still visible at 5.9 s and gone by 6.1 s, which pins the hide delay near 5
        // s after launch.
        pass(5900)
        assertEquals(setOf(0), vis(a))
        pass(200)
        assertEquals(setOf(8), vis(a))
        // One down event shows the lines again, and they hide again 5.1 s later, so a touch
        // restarts the timer.
        a.hongbaocustomView!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 1f, 1f, 0)) // finger down
        assertEquals(setOf(0), vis(a))
        pass(5100)
        assertEquals(setOf(8), vis(a))
    }

    @Test fun pickerAndControlsMoveThePlayerAndLockedEpisodesNeedAd() {
        val a = launch(1002)
        val sub = lines(a)[2]
        assertEquals("选集 · 共27集 · 已完结 >", sub.text)
        sub.performClick()
        // Picker items are zero-based, so item 1 is episode 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(2, a.hongbaoindex)
        go(a, 1500, R.id.et_drama_msec, R.id.btn_drama_seek)
        assertTrue(texts(a.window.decorView).any { it.endsWith("第2集 已定位到 1500 毫秒") })
        go(a, 3)
        go(a, "")
        go(a, "1.5", R.id.et_drama_msec, R.id.btn_drama_seek) // neither is a number: nothing happens
        assertEquals(3, a.hongbaoindex)
        // Episode 5 is locked for this drama. The index stays at 3 and the unlock dialog opens
        // instead.
        go(a, 5)
        assertEquals(3, a.hongbaoindex)
        assertTrue(a.hongbaorvdia!!.isShowing)
        unlock(a)
        until { ads("激励视频广告") == 1 }
        // The rewarded ad runs for 3 s before its reward moves the player to episode 5 and closes
        // the dialog. Exactly one show is recorded, with placement rv_9001 and scene jiesuo.
        pass(3000)
        until { a.hongbaoindex == 5 }
        assertFalse(a.hongbaorvdia!!.isShowing)
        assertEquals(listOf("rv_9001" to "jiesuo"), server.shows.map { it["placement_id"] to it["scene"] })
        // With is_vip set to "1" the unlock dialog still opens, but clicking it goes straight to
        // episode 6 and records no further ad show.
        me.is_vip = "1"
        go(a, 6)
        assertTrue(a.hongbaorvdia!!.isShowing)
        unlock(a)
        assertEquals(6, a.hongbaoindex)
        assertFalse(a.hongbaorvdia!!.isShowing)
        assertEquals(1, server.shows.size)
    }

    @Test fun interstitialOnEveryFourthEpisodeByEcpmRule() {
        me.chaping_shortplay = 1
        me.is_vip = "1"
        // Stores the two eCPM values under keys built from the user UUID, jumps to episode n,
        // clicks through any unlock dialog, and reports whether a new interstitial dialog
        // appeared.
        fun shown(a: DramaDetailActivity, n: Int, e1: Long, e2: Long): Boolean {
            val key = MainActivity.hongbaouserUUID()
            LocalDataConfigImpl.getLocalDataConfigImpl().apply { setLong(key + "ecpm1", e1); setLong(key + "ecpm2", e2) }
            val before = ads("插屏广告")
            go(a, n)
            if (a.hongbaorvdia?.isShowing == true) unlock(a)
            pass(50)
            return ads("插屏广告") > before
        }
        val a = launch()
        // These are the expected outcomes in order. Episode 4 with eCPMs 0 and 6000 shows an
        // interstitial, and so does 6000 and 6000. Episode 4 with 5000 and 5000 does not, and
        // neither does episode 2 with 0 and 0.
        assertEquals(listOf(true, true, false, false), listOf(shown(a, 4, 0, 6000), shown(a, 4, 6000, 6000), shown(a, 4, 5000, 5000), shown(a, 2, 0, 0)))
        // With chaping_shortplay back at 0, a fresh launch shows no interstitial on episode 4.
        me.chaping_shortplay = 0
        assertFalse(shown(launch(), 4, 0, 0))
    }
}
