/*
 * Robolectric tests for the paged drama grid hosted by TabNewsFragment1, and for the search
 * screen. open() puts the fragment in a bare FragmentActivity and waits for the first page, drag()
 * flings the list to request the next page, and pull() starts a pull-to-refresh. Row data come
 * from the adapter's list, where an ad row has a null id and takes three spans. The cases cover
 * badges, paging with an ad row after every twelve dramas, the end of the list after page 10,
 * refreshing while paging, failed loads, ad binding per row, and opening or refusing a drama on
 * tap.
 */
package com.meldemex.hongbao

import android.content.Intent
import android.os.SystemClock
import android.view.*
import android.widget.*
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.*
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldemex.hongbao.TestSupport.*
import com.meldemex.hongbao.drama.DramaDetailActivity
import com.meldemex.hongbao.newactivity.SearchActivity
import com.meldemex.hongbao.newactivity.adapter.RMPHGridAdapter
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean
import com.meldemex.hongbao.newactivity.fragment.TabNewsFragment1
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DramaListTest {
    @Before fun setUp() { reset() }
    /**
     * Shadow of the application, used to read the intents that taps start.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun open(name: String): RecyclerView {
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its RecyclerView can be found right away.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, TabNewsFragment1.newInstance(name, "2", name)).commitNow()
        return a.findViewById<RecyclerView>(R.id.tn_recyclerView).also { rv -> until { rows(rv).size > 0 } }
    }
    private fun rows(rv: RecyclerView) = (rv.adapter as RMPHGridAdapter).hongbaovideoItemBean
    private fun ids(rv: RecyclerView) = rows(rv).map { it.id }
    /**
     * Scrolls first so the row is laid out and has a view holder, and the 50 ms lets layout run.
     * The lookup throws if the row is still not bound.
     */
    private fun at(rv: RecyclerView, p: Int): View { rv.scrollToPosition(p); pass(50); return rv.findViewHolderForAdapterPosition(p)!!.itemView }
    private fun drag(rv: RecyclerView) { // finger drags up 4000 px, lifts
        val t = SystemClock.uptimeMillis()
        // Actions 0, 1 and 2 are DOWN, UP and MOVE. The 41 events are 100 ms apart, and the 3 s
        // wait lets the fling and the page load finish.
        for (i in 0..40) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, if (i == 0) 0 else if (i == 40) 1 else 2, 100f, 300f - i * 100, 0))
        pass(3000)
    }
    /**
     * setRefreshing(true) alone does not call the refresh listener. The private listener is
     * therefore fetched by reflection and invoked the way a real pull would invoke it.
     */
    private fun pull(rv: RecyclerView) { // the finger lets go of a pull; the reply is not yet handled
        (rv.parent as SwipeRefreshLayout).isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(rv.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
    private fun opened() { // drama id 1, third_movie_id 1001
        var i: Intent? = null
        // nextStartedActivity hands out each intent only once, so the first non-null one is kept
        // while waiting.
        until { i = i ?: app.nextStartedActivity; i != null }
        // Checks the target class, the id extra "1", and the drama id 1001 left in
        // DramaDetailActivity's static field.
        assertEquals(listOf(DramaDetailActivity::class.java.name, "1", 1001L), listOf(i!!.component!!.className, i!!.getStringExtra("id"), DramaDetailActivity.hongbaoouterDrama!!.id))
    }
    private fun delisted() = until { ShadowToast.getTextOfLatestToast() == "该剧已下架" }

    @Test fun firstPageShowsBadgesAndTapOpensDrama() {
        val rv = open("剧场")
        // The first page holds dramas 1 to 10.
        assertEquals((1..10).map { "$it" }, ids(rv))
        val badge = (0..4).map { at(rv, it).findViewById<View>(R.id.item_goods_title) }
        assertEquals(listOf("最热", "新剧", "热播", "推荐"), badge.take(4).map { it.findViewById<TextView>(R.id.tv_ig_title).text })
        // Only the first four rows show a badge; the fifth row's badge view is GONE (8).
        assertEquals(listOf(0, 0, 0, 0, 8), badge.map { it.visibility })
        at(rv, 6).performClick() // player_type "1"
        pass(50)
        assertNull(app.nextStartedActivity)
        at(rv, 0).performClick()
        opened()
    }

    @Test fun scrollLoadsPagesWithAdRowsUntilPage10() {
        val rv = open("剧场")
        drag(rv)
        until { rows(rv).size == 21 }
        // Page 2 adds 11 rows: dramas 11 to 20 plus an ad row right after drama 12. That makes 21
        // rows, with a null id at position 12.
        assertEquals(listOf("12", null, "13"), ids(rv).subList(11, 14))
        // Drama rows take one span and the ad row takes three.
        assertEquals(listOf(1, 3, 1), (11..13).map { (rv.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(it) })
        val ad = at(rv, 12)
        until { (ad.findViewById<ViewGroup>(R.id.fl_xxlwallpaper).getChildAt(0) as? TextView)?.text == "信息流广告 xxl_5001" }
        // In the ad row the ad wrapper is visible and the drama part is GONE.
        assertEquals(listOf(0, 8), listOf(R.id.rl_xxlgg_bz, R.id.item_djlb).map { ad.findViewById<View>(it).visibility })
        at(rv, 13).performClick() // third_movie_id 9001
        // That third_movie_id makes the screen refuse the drama with the delisted toast.
        delisted()
        drag(rv)
        // Page 3 adds dramas 21 to 28 and an ad row after drama 24, so 21 + 9 = 30 rows.
        until { rows(rv).size == 30 }
        val toasts = ShadowToast.shownToastCount()
        // These drags show no toast; the next drag past page 10 brings the no-more-data toast.
        repeat(7) { drag(rv) } // pages 4..10 are empty
        assertEquals(toasts, ShadowToast.shownToastCount())
        drag(rv)
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast())
    }

    @Test fun hotTabUsesHotOrderAndPullReloadsPage1() {
        val rv = open("热播")
        // The hot tab's first page comes in this order, not sorted by id.
        val first = "6 14 4 21 9 27 19 24 12 17".split(" ")
        assertEquals(first, ids(rv))
        drag(rv)
        until { rows(rv).size == 21 }
        val srl = rv.parent as SwipeRefreshLayout
        // Local helper that pulls and then waits for the refresh spinner to stop. It calls the
        // one-argument member pull.
        fun pull() { pull(rv); until { !srl.isRefreshing } }
        pull()
        // The refresh replaces the list with page 1 instead of appending to it.
        assertEquals(first, ids(rv))
        drag(rv)
        drag(rv)
        assertEquals(30, rows(rv).size)
        drag(rv) // page 4: empty, the end of the list
        pull()
        // A refresh after reaching the end of the list still reloads page 1.
        assertEquals(first, ids(rv))
    }

    @Test fun failedLoadsLetPagingGoOnAndScrollingDuringRefreshLoadsNoMore() {
        val rv = open("剧场")
        val srl = rv.parent as SwipeRefreshLayout
        // The removed value is kept so it can be restored once the failing calls are done.
        val dramas = server.data.remove("dramas") // list calls fail
        drag(rv)
        // Both the page-2 load and this refresh fail.
        pull(rv)
        until { !srl.isRefreshing }
        server.data.add("dramas", dramas)
        drag(rv)
        // Once the data are back, the next drag still loads page 2, ending with drama 20.
        until { rows(rv).size == 21 }
        assertEquals("20", ids(rv).last())
        at(rv, 20)
        pull(rv)
        // setScrollState is private. Reflection sets it to 1 (dragging) and then 0 (idle), acting
        // out a scroll that stops at the end while page 1 reloads.
        val state = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.java).apply { isAccessible = true }
        state.invoke(rv, 1); state.invoke(rv, 0) // a scroll stops at the end while page 1 reloads
        until { !srl.isRefreshing }
        pass(50)
        // After the refresh only page 1 remains, so no extra page was appended during it.
        assertEquals((1..10).map { "$it" }, ids(rv))
    }

    @Test fun lastDramaAfterAnAdRowShows() {
        val d = server.data.getAsJsonArray("dramas")
        // With 25 dramas, page 3 holds dramas 21 to 25 with an ad row after drama 24, so 21 + 6 =
        // 27 rows. The last row is then the final drama and not the ad.
        repeat(3) { d.remove(d.size() - 1) } // 25: 12 dramas, an ad, 12, an ad, 1
        val rv = open("剧场")
        drag(rv)
        drag(rv)
        until { rows(rv).size == 27 }
        assertEquals(d[24].asJsonObject["id"].asString, ids(rv).last())
    }

    @Test fun eachAdRowGetsItsOwnAdAndARowReboundToADramaKeepsIt() {
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Three empty beans flagged isgg make three ad rows. They are built directly on the
        // adapter, without the fragment.
        val items = arrayListOf(ShortPlayListBean.InfoData(), ShortPlayListBean.InfoData(), ShortPlayListBean.InfoData())
        items.forEach { it.isgg = true }
        // With no item animator, notifyItemChanged rebinds the same view holder in place instead
        // of making a new one for a change animation.
        val rv = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a); itemAnimator = null; adapter = RMPHGridAdapter(a, items) }
        a.setContentView(rv)
        // 1 shl 30 is MeasureSpec.EXACTLY, so the list is measured at exactly 1080 by 5000 px,
        // which binds all three rows.
        fun layout() { rv.measure(1080 or (1 shl 30), 5000 or (1 shl 30)); rv.layout(0, 0, 1080, 5000) }
        layout() // three ad rows bound; their ads are on the way
        // Row 2 becomes a drama while the ad requests for all three rows are still pending.
        items[2] = com.google.gson.Gson().fromJson(server.data.getAsJsonArray("dramas")[0], ShortPlayListBean.InfoData::class.java)
        rv.adapter!!.notifyItemChanged(2)
        layout()
        val row = (0..2).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ViewGroup>(R.id.fl_xxlwallpaper) }
        until { row[0].childCount == 1 && row[1].childCount == 1 }
        pass(50)
        // Rows 0 and 1 each get one ad view. Row 2, now a drama, gets none, and the parent of its
        // ad frame is GONE.
        assertEquals(0, row[2].childCount)
        assertEquals(View.GONE, (row[2].parent as View).visibility)
    }

    @Test fun searchFindsDramasAndTapOpensOne() {
        val rv = open("剧场")
        // The search button is in the fragment's root layout and starts SearchActivity, which is
        // then built from that intent.
        rv.rootView.findViewById<View>(R.id.btn_sousuonew).performClick()
        val s = Robolectric.buildActivity(SearchActivity::class.java, app.nextStartedActivity).setup().get()
        s.findViewById<EditText>(R.id.et_search).setText("总裁")
        s.findViewById<View>(R.id.btn_search).performClick()
        val res = s.findViewById<RecyclerView>(R.id.rv_search)
        // Searching for 总裁 returns dramas 1, 13 and 24 in that order.
        until { ids(res) == listOf("1", "13", "24") }
        at(res, 1).performClick()
        // Drama 13 is refused with the delisted toast, as it is in the grid, while drama 1 opens
        // normally.
        delisted()
        at(res, 0).performClick()
        opened()
    }
}
