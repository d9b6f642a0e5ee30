/*
 * Robolectric tests for what MainActivity does on launch with the server config. They cover the
 * tab bar and its fragments, the timed interstitial and its 20 s floor, the once-a-day prompt and
 * its teenager-mode button, resetting an unknown token, the new-user red packet, and recording a
 * failed config load. start() marks today's prompt as seen unless asked not to, records the launch
 * time, and waits until the interstitial object is ready. at() then advances to a time measured
 * from that launch, and dialog() and tap() find and click text inside open dialogs.
 */
package com.meldemex.hongbao

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldemex.hongbao.TestSupport.pass
import com.meldemex.hongbao.TestSupport.until
import com.meldemex.hongbao.main.MyDramaHomeFragment
import com.meldemex.hongbao.main.MyVideoDrawFragment
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.newactivity.NewMyFragment
import com.meldemex.hongbao.newactivity.activity.TeenagersActivity
import com.meldemex.hongbao.newactivity.fragment.TabNewsFragment1
import com.meldemex.hongbao.server.HongbaoServer
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartFlowsTest {
    /**
     * Returned by TestSupport.reset(). The tests read and edit the config and rewards through it,
     * and read the shows and errors it records.
     */
    private lateinit var server: HongbaoServer
    private val store get() = LocalDataConfigImpl.getLocalDataConfigImpl()
    /**
     * This is the form stored in firstTimeBox, as the prompt test checks.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before fun setUp() { server = TestSupport.reset() }

    /**
     * Config values go to the server as strings, so 0 becomes "0".
     */
    private fun config(k: String, v: Any) = server.data.getAsJsonObject("config").addProperty(k, v.toString())

    /** Launches MainActivity (daily prompt already seen unless [prompt]) and waits for the sys config to be applied. */
    private fun start(prompt: Boolean = false): MainActivity {
        // Storing today's date keeps the daily prompt from showing.
        if (!prompt) store.setString("firstTimeBox", today)
        // All later timing is measured from this moment, taken just before setup().
        t0 = SystemClock.uptimeMillis()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { a.hongbaowindInterstitialAd?.isReady == true }
        return a
    }

    /**
     * Launch time in uptime milliseconds. at() subtracts the current uptime, so if 300 ms have
     * already passed since launch, at(20100) advances only 19800 ms.
     */
    private var t0 = 0L
    /** Advances app time to [ms] after the launch; the config reply lands within setup()'s ~45 ms of frames, hence +100 for "after". */
    private fun at(ms: Long) = pass(t0 + ms - SystemClock.uptimeMillis())
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Only dialogs still showing are searched, and the last match is taken, which favors
     * later-shown dialogs.
     */
    private fun dialog(text: String) = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { all(it.window!!.decorView) }.lastOrNull { it is TextView && it.text.contains(text) }
    private fun tap(text: String) { dialog(text)!!.performClick(); pass(0) }
    /**
     * Dismisses every dialog shown so far, so dialogs from an earlier loop pass cannot satisfy
     * later dialog() checks.
     */
    private fun closeAll() = ShadowDialog.getShownDialogs().forEach { it.dismiss() }

    @Test fun startShowsTabsWidgetsAndTimedInterstitial() {
        // index_rv_ad 0 keeps away the new-user popup that redPacket() relies on.
        config("index_rv_ad", 0)
        val a = start()
        val ids = listOf(R.id.tv_tab_home, R.id.tv_tab_video, R.id.tv_tab_hot, R.id.tv_tab_theater, R.id.tv_tab_my)
        assertEquals(listOf("首页", "视频", "热播", "剧场", "我的"), ids.map { a.findViewById<TextView>(it)!!.text.toString() })
        // Clicking every tab in order ends on 我的, so only the last fragment stays visible.
        ids.forEach { a.findViewById<View>(it)!!.performClick(); pass(0) }
        val fs = a.supportFragmentManager.fragments
        assertEquals(listOf(MyDramaHomeFragment::class, MyVideoDrawFragment::class, TabNewsFragment1::class, TabNewsFragment1::class, NewMyFragment::class), fs.map { it::class })
        assertEquals(listOf(true, true, true, true, false), fs.map { it.isHidden })
        pass(300) // the video SDK stand-in starts 300 ms after launch
        // Waits until both the drama home tab and the video tab have added a child fragment.
        until { fs[0].childFragmentManager.fragments.isNotEmpty() && fs[1].childFragmentManager.fragments.isNotEmpty() }
        assertEquals(20000L, a.hongbaoCP_TIME)
        // The interstitial is absent at 19999 ms and present at 20100 ms with placement cp_1001,
        // which matches hongbaoCP_TIME of 20000. Its show is recorded with scene chaping.
        at(19999)
        assertNull(dialog("插屏广告"))
        at(20100)
        assertNotNull(dialog("插屏广告 cp_1001"))
        until { server.shows.any { it["scene"] == "chaping" && it["placement_id"] == "cp_1001" } }
    }

    @Test fun cpTimeHasA20SecondFloor() {
        config("index_rv_ad", 0)
        // index_chaping_time is in seconds with a 20 s minimum: empty and 5 both give 20000 ms,
        // and 30 gives 30000 ms.
        for ((v, ms) in listOf("" to 20000L, "5" to 20000L, "30" to 30000L)) {
            config("index_chaping_time", v)
            closeAll()
            val a = start()
            // The config value serves as the assertion message, so a failure names its case.
            assertEquals(v, ms, a.hongbaoCP_TIME)
            at(ms - 1)
            assertNull(v, dialog("插屏广告"))
            at(ms + 100)
            assertNotNull(v, dialog("插屏广告"))
        }
    }

    @Test fun dailyPromptStoresDayShowsAdAndOpensTeenagers() {
        config("index_rv_ad", 0)
        for (button in listOf("进入青少年模式", "我知道了")) {
            // Clearing firstTimeBox makes the prompt due again for each button.
            store.setString("firstTimeBox", "")
            closeAll()
            start(prompt = true)
            until { dialog(button) != null }
            tap(button)
            // Either button stores today's date, and an interstitial follows.
            assertEquals(today, store.getString("firstTimeBox", ""))
            until { dialog("插屏广告") != null }
            val next = app.nextStartedActivity
            // Only 进入青少年模式 starts TeenagersActivity.
            if (button == "我知道了") assertNull(next) else assertEquals(TeenagersActivity::class.java.name, next.component!!.className)
        }
        closeAll()
        // firstTimeBox already holds today, so this third launch shows no prompt even with prompt
        // = true.
        start(prompt = true)
        pass(0)
        assertNull(dialog("我知道了"))
    }

    @Test fun unknownStoredTokenIsResetThroughThePrompt() {
        config("index_rv_ad", 0)
        store.setString("token", "tok-gone")
        MySelfInfo.getInstance().apply { setIsLogin(true); nickname = "小红" }
        // The header first shows the old nickname. After the prompt is closed, the unknown token
        // is cleared and the header falls back to 游客.
        val a = start(prompt = true)
        val name = a.findViewById<TextView>(R.id.tv_main_name)!!
        assertEquals("小红", name.text.toString())
        until { dialog("我知道了") != null }
        tap("我知道了")
        until { name.text == "游客" }
        assertFalse(MySelfInfo.getInstance().isLogin)
        assertEquals("", store.getString("token", ""))
    }

    /** With index_rv_ad 1: popup 5 s after the config, 开 -> rewarded ad -> reward -> 关闭. */
    private fun redPacket(): MainActivity {
        val a = start()
        // The popup is absent at 4999 ms and present at 5100 ms. Tapping 开 opens the rewarded ad
        // with placement rv_3001, which pays out after 3 s and records scene xinrenfuli.
        at(4999)
        assertNull(dialog("新人红包"))
        at(5100)
        tap("开")
        until { dialog("激励视频广告 rv_3001") != null }
        pass(3000)
        until { server.shows.any { it["scene"] == "xinrenfuli" } }
        tap("关闭")
        until { a.hongbaoredpack?.isShowing == false }
        return a
    }

    @Test fun newUserRedPacketShowsServerAmount() {
        redPacket()
        // 188 is the xinrenfuli reward amount in the server data.
        assertNotNull(dialog("恭喜获得188金币"))
    }

    @Test fun zeroAmountClosesWithoutRedPackDialog() {
        // A reward of zero ends the flow without the congratulation dialog.
        server.data.getAsJsonObject("rewards").addProperty("xinrenfuli", "0")
        redPacket()
        pass(0)
        assertNull(dialog("恭喜获得"))
    }

    @Test fun sysConfigFailureIsRecorded() {
        server.data.remove("config")
        // Today's prompt is marked seen. With the config entry gone, the failed load has to reach
        // the server's error list.
        store.setString("firstTimeBox", today)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        until { server.errors.isNotEmpty() }
    }
}
