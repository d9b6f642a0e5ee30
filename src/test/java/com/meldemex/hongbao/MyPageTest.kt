/*
 * Robolectric tests for the 我的 tab of MainActivity and the screens it opens. page() starts
 * MainActivity, taps the tab and returns the fragment tagged tab4. opens() clicks a view and
 * returns the intent it started, or null, and open() builds an activity from such an intent. The
 * cases cover the guest menu and history, login for a result, refreshing or resetting a stored
 * token, logout, teenager mode, the history screen, the loading dialog, and a small adapter and
 * fragment.
 */
package com.meldemex.hongbao

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hongbao.drama.DramaDetailActivity
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.newactivity.*
import com.meldemex.hongbao.newactivity.activity.TeenagersActivity
import com.meldemex.hongbao.newactivity.adapter.RandomNumberAdapter
import com.meldemex.hongbao.utils.LocalDataConfigImpl
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyPageTest {
    /**
     * A getter, so each use reads the current store singleton.
     */
    private val cfg get() = LocalDataConfigImpl.getLocalDataConfigImpl()
    /**
     * Kept so tests can pause and resume MainActivity and deliver activity results to it.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before fun setUp() { TestSupport.reset() }

    private fun page(): NewMyFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.tv_tab_my).performClick()
        TestSupport.pass(100)
        // The fragment is looked up by its tag, so this fails if the tab did not add it as tab4.
        return main.get().supportFragmentManager.findFragmentByTag("tab4") as NewMyFragment
    }
    private fun NewMyFragment.v(id: Int) = requireView().findViewById<View>(id)
    private fun NewMyFragment.name() = (v(R.id.tv_myusername) as TextView).text.toString()
    /**
     * The 100 ms lets the RecyclerView lay out. i is a child index, which matches the adapter
     * position only while the list has not scrolled.
     */
    private fun NewMyFragment.row(id: Int, i: Int): View { TestSupport.pass(100); return (v(id) as RecyclerView).getChildAt(i) }
    private fun Activity.t(id: Int) = findViewById<TextView>(id).text.toString()
    private fun opens(v: View): Intent? {
        // Drains intents left over from earlier clicks, so the returned intent belongs to this
        // click only.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) { }
        v.performClick()
        TestSupport.pass(100)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()

    @Test fun loggedOutPageMenuHistoryAndLinks() {
        // Drama 14 gets third_movie_id 9002 before the page loads, and later its history row is
        // refused as delisted.
        TestSupport.server.data.getAsJsonArray("dramas").map { it.asJsonObject }.first { it["id"].asString == "14" }.addProperty("third_movie_id", "9002")
        val f = page()
        // With no login, the header shows 游客.
        assertEquals("游客", f.name())
        assertEquals(listOf("隐私政策", "青少年模式", "关于我们", "系统设置"),
            (0..3).map { f.row(R.id.rv_my, it).findViewById<TextView>(R.id.tv_item_my).text.toString() })
        // History loads asynchronously. It holds 10 entries, and the first is 龙王归来.
        TestSupport.until { (f.v(R.id.rv_historyhlist) as RecyclerView).adapter!!.itemCount == 10 }
        assertEquals("龙王归来", f.row(R.id.rv_historyhlist, 0).findViewById<TextView>(R.id.tv_item_history).text)
        val screens = listOf(WebActivity2::class.java, TeenagersActivity::class.java, AboutUsActivity::class.java, MySettingActivity::class.java)
        // Each menu row must start its own screen, and that screen must get through create, start
        // and resume with the intent it was given.
        for (p in 0..3) {
            val i = opens(f.row(R.id.rv_my, p))!!
            assertEquals(screens[p].name, i.component!!.className)
            open(screens[p], i)
        }
        // The privacy row passes the article address in the data extra.
        assertEquals("https://app.example/article/隐私政策.html", opens(f.row(R.id.rv_my, 0))!!.getStringExtra("data"))
        assertEquals(HistoryActivity::class.java.name, opens(f.v(R.id.ll_liulanlishi))!!.component!!.className)
        val kf = opens(f.v(R.id.ll_lianxikefu))!!
        assertTrue(open(CustomerServiceActivity::class.java, kf).t(R.id.tv_page_text).contains("客服"))
        val web = opens(f.v(R.id.ll_yonghuxieyi))!!
        assertEquals(WebActivity2::class.java.name, web.component!!.className)
        // The user agreement row opens WebActivity2, which loads that address into its WebView.
        assertEquals("https://app.example/article/用户协议.html",
            shadowOf(open(WebActivity2::class.java, web).findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        val d = opens(f.row(R.id.rv_historyhlist, 0))!!
        assertEquals(DramaDetailActivity::class.java.name, d.component!!.className)
        // History row 0 opens drama 6. Row 1, drama 14, starts nothing and shows the delisted
        // toast.
        assertEquals("6", d.getStringExtra("id"))
        assertNull(opens(f.row(R.id.rv_historyhlist, 1)))
        assertEquals("该剧已下架", ShadowToast.getTextOfLatestToast())
    }

    @Test fun avatarLoginReturnsResultAndRefreshesHeader() {
        val f = page()
        f.v(R.id.img_head).performClick()
        // The avatar starts NewLoginActivity for a result through MainActivity.
        val req = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(NewLoginActivity::class.java.name, req.intent.component!!.className)
        val login = open(NewLoginActivity::class.java, req.intent)
        fun submit(p: String) {
            login.findViewById<EditText>(R.id.et_login_mobile).setText(p)
            login.findViewById<View>(R.id.btn_login).performClick()
        }
        submit("13900000000")
        // An unknown number gives a toast and keeps the login screen open.
        TestSupport.until { ShadowToast.getTextOfLatestToast() == "该手机号未注册" }
        assertFalse(login.isFinishing)
        submit("13800000001")
        // A registered number finishes with result code 1. Before that it saves a token starting
        // with tok-, the login bean with the nickname, and the logged-in state in MySelfInfo.
        TestSupport.until { login.isFinishing }
        assertEquals(1, shadowOf(login).resultCode)
        assertTrue(cfg.getString("token", "")!!.startsWith("tok-"))
        assertTrue(cfg.getString("login_bean", "")!!.contains("小红"))
        assertTrue(MySelfInfo.getInstance().isLogin && MySelfInfo.getInstance().nickname == "小红")
        f.onActivityResult(201, 1, null)
        // Another request code, or a result code of 0, leaves the header at 游客.
        f.onActivityResult(200, 0, null)
        assertEquals("游客", f.name())
        // The header changes to 小红 only when the result comes back through MainActivity for the
        // original request.
        shadowOf(main.get()).receiveResult(req.intent, 1, null)
        assertEquals("小红", f.name())
    }

    @Test fun storedTokenRefreshesUserAndUnknownTokenResets() {
        // A stored token that the server knows fills in the name and mobile when the page loads.
        cfg.setString("token", "tok-xiaohong")
        val f = page()
        TestSupport.until { f.name() == "小红" }
        assertEquals("13800000001", MySelfInfo.getInstance().mobile)
        // After reset(), a token the server does not know is replaced by an empty string, and the
        // user is logged out.
        TestSupport.reset()
        cfg.setString("token", "tok-gone")
        val g = page()
        TestSupport.until { cfg.getString("token", "") == "" }
        assertEquals("游客", g.name())
        assertFalse(MySelfInfo.getInstance().isLogin)
        // The menu still opens its screens after the reset.
        assertEquals(WebActivity2::class.java.name, opens(g.row(R.id.rv_my, 0))?.component?.className)
    }

    @Test fun settingsLogoutTeenagerModeAndHistoryScreen() {
        cfg.setString("token", "tok-xiaohong")
        val f = page()
        TestSupport.until { f.name() == "小红" }
        val s = open(MySettingActivity::class.java)
        s.findViewById<View>(R.id.btn_page).performClick()
        assertTrue(s.isFinishing)
        assertFalse(MySelfInfo.getInstance().isLogin)
        // The "x" default shows the token was stored as an empty string rather than removed.
        assertEquals("", cfg.getString("token", "x"))
        // After MainActivity pauses and resumes, the header shows 游客 again.
        main.pause().resume()
        assertEquals("游客", f.name())

        cfg.setString("teenager_mode", "0")
        val t = open(TeenagersActivity::class.java)
        // The button flips teenager_mode from 0 to 1, and a fresh screen then reads the mode as
        // on.
        t.findViewById<View>(R.id.btn_page).performClick()
        assertEquals("1", cfg.getString("teenager_mode", ""))
        assertEquals("青少年模式已开启", open(TeenagersActivity::class.java).t(R.id.tv_page_text))
        // A second click on the first screen turns the mode off and updates that screen's own
        // text.
        t.findViewById<View>(R.id.btn_page).performClick()
        assertEquals("青少年模式未开启", t.t(R.id.tv_page_text))
        assertEquals("0", cfg.getString("teenager_mode", ""))

        val h = open(HistoryActivity::class.java)
        val rv = h.findViewById<RecyclerView>(R.id.rv_history)
        TestSupport.until { rv.adapter!!.itemCount == 10 }
        TestSupport.pass(100)
        // With the default data, history row 1 opens drama 14.
        val d = opens(rv.getChildAt(1))!!
        assertEquals(DramaDetailActivity::class.java.name, d.component!!.className)
        assertEquals("14", d.getStringExtra("id"))
    }

    @Test fun loadingDialogShowsOnceAndDismisses() {
        val a = open(AboutUsActivity::class.java)
        assertTrue(a.t(R.id.tv_page_text).contains("版本号"))
        a.showLoading()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        // A second showLoading reuses the open dialog instead of showing another one.
        a.showLoading()
        assertSame(d, ShadowDialog.getLatestDialog())
        a.dismissLoading()
        assertFalse(d.isShowing)
    }

    @Test fun randomNumberRowsAndChildFragment() {
        val a = open(FragmentActivity::class.java)
        val rv = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a) }
        a.setContentView(rv)
        val ad = RandomNumberAdapter(arrayListOf(), a)
        rv.adapter = ad
        // setNewDatas replaces the empty list, and each string becomes one TextView row.
        ad.setNewDatas(arrayListOf("12", "345"))
        TestSupport.pass(100)
        assertEquals(listOf("12", "345"), (0..1).map { (rv.getChildAt(it) as TextView).text.toString() })
        val c = ChildFragment()
        a.supportFragmentManager.beginTransaction().add(c, "c").commitNow()
        // ChildFragment's root view has an opaque white ColorDrawable background.
        assertEquals(0xFFFFFFFF.toInt(), (c.requireView().background as ColorDrawable).color)
    }
}
