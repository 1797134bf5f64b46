/*
 * Robolectric tests of the three article lists: waiting, history (reached from the mine tab) and
 * favourites. Articles are created directly on TestServer before launch. The RecyclerView is then
 * driven through helpers: row lays it out and scrolls until a holder exists, menu long-presses a
 * row and picks a popup item, and checkPaging covers 20-item pages, a failed page retried after
 * the token is restored, and pull to refresh. After menu actions, the server is queried again
 * through serverList and favorites to confirm each change reached it.
 */
package cc.readlater

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cc.readlater.home.HomeFragment
import cc.readlater.home.HomeViewModel
import cc.readlater.home.Route
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class ListsTest : AppTest() {
    /**
     * Set by articles; serverList, favorites and checkPaging read it, so articles must run first
     * in each test.
     */
    private lateinit var token: String

    /** Logs in and adds [n] articles in [state]; the last is the newest. Returns their ids. */
    private fun articles(n: Int, state: Int): List<Long> {
        token = storeLogin()
        // Articles are added in index order with URLs ending in the index, so the newest one ends
        // in n-1. With n = 23, row 0 ends in 22 and row 1 in 21.
        return (0 until n).map {
            JSONObject(get("article/addArticle?url=https://a.example/$it&state=$state&token=$token"))
                .getJSONObject("content").getLong("id")
        }
    }

    private fun serverList(state: String) = get("article/articleList?state=$state&token=$token&page=1&pageSize=50")
    private fun favorites() = post("article/favorite/list", JSONObject().put("token", token).put("page", 1).put("pageSize", 50))

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> shown(id: Int, root: View = activity.window.decorView): T? {
        if (!root.isShown) return null
        if (root.id == id) return root as T
        if (root is ViewGroup) for (i in 0 until root.childCount) shown<T>(id, root.getChildAt(i))?.let { return it }
        return null
    }

    private val list get() = shown<RecyclerView>(R.id.article_list)!!
    private fun count() = list.adapter!!.itemCount

    /**
     * Measures and lays out the list at its current bounds with EXACTLY specs, so RecyclerView
     * binds holders without a frame loop.
     */
    private fun layOut() = list.run {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    /**
     * The first layout gives the list its size. The second one, after scrollToPosition, binds the
     * holder at position, which the !! relies on.
     */
    private fun row(position: Int): View {
        layOut()
        list.scrollToPosition(position)
        layOut()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun menu(position: Int, item: Int) {
        row(position).performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        settle()
    }

    /** Pages of 20: scrolling to the end brings the rest (a page that failed is asked again on the
     *  next scroll), pulling to refresh the first page again. */
    private fun checkPaging(total: Int) {
        waitFor("the first page") { count() == 20 }
        val user = ViewModelProviders.of(activity).get(UserViewModel::class.java)
        // A token the server rejects makes the request triggered by row 19 fail with the unknown
        // token toast.
        user.setUser("stale", TestServer.EMAIL, "")
        row(19)
        waitFor("the failed page") { ShadowToast.showedToast("unknown token") }
        user.setUser(token, TestServer.EMAIL, "")
        // Scrolling back to row 0 and then to row 19 brings the last row into view again, and that
        // is what retries the failed page.
        row(0)
        row(19)
        // With total = 23, the retried page adds the last 3 rows to the first 20.
        waitFor("the next page") { count() == total }
        val swp = shown<SwipeRefreshLayout>(R.id.swp)!!
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a pull gesture would. isRefreshing is set first so
        // the wait can see the list clear it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swp)
        swp.isRefreshing = true
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After a refresh only the first page, 20 rows, is expected.
        waitFor("the refresh") { count() == 20 && !swp.isRefreshing }
    }

    private val home get() = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
    /**
     * The reading tab's WebView is the first child of container.
     */
    private fun readingUrl() = shadowOf(shown<ViewGroup>(R.id.container)!!.getChildAt(0) as WebView).lastLoadedUrl

    /** A tap on row [position] (article [n]) opens it in the reading tab of the one home screen. */
    private fun checkOpens(position: Int, n: Int) {
        row(position).performClick()
        settle { shown<View>(R.id.container) != null }
        assertEquals(Route.Reading, home.currentRoute.value)
        assertEquals("https://a.example/$n", readingUrl())
        assertEquals("https://a.example/$n", home.title.value)
        val nav = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        // Opening an article must not push onto the nav host's back stack; HomeFragment stays the
        // only fragment.
        assertEquals(0, nav.backStackEntryCount)
        assertTrue(nav.fragments.single() is HomeFragment)
    }

    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun waitingPagesRefreshesAndOpens() {
        articles(23, 1)
        launch()
        activity.findViewById<View>(R.id.waiting).performClick()
        checkPaging(23)
        // Row 1 of 23 newest-first articles is the one whose URL ends in 21.
        row(1).performClick()
        settle { home.currentRoute.value == Route.Reading }
        assertEquals(Route.Reading, home.currentRoute.value)
        waitFor("the article") { readingUrl() == "https://a.example/21" }
    }

    @Test
    fun waitingMenuFinishesFavoursAndDeletes() {
        val ids = articles(3, 1)
        launch()
        activity.findViewById<View>(R.id.waiting).performClick()
        waitFor("the list") { count() == 3 }
        menu(0, R.id.finishArticle)
        waitFor("finished") { count() == 2 }
        // Finishing row 0 (ids[2], the newest) must put it first in the server's state-3 list.
        assertTrue(JSONObject(serverList("3")).getJSONArray("content").getJSONObject(0).getLong("id") == ids[2])
        menu(0, R.id.addFavorite)
        // Row 0 is now ids[1]. The trailing comma keeps a longer id that shares the same digits
        // from matching.
        waitFor("the favourite") { favorites().contains("\"id\":${ids[1]},") }
        menu(0, R.id.delArticle)
        // Delete asks first: nothing is removed until the dialog's positive button is pressed.
        assertEquals(2, count())
        confirm()
        waitFor("deleted") { count() == 1 }
        // The deleted id must be gone from states 1, 2 and 3 alike.
        assertFalse(serverList("1,2,3").contains("\"id\":${ids[1]},"))
    }

    @Test
    fun waitingEmptyWithoutToken() {
        launch()
        activity.findViewById<View>(R.id.waiting).performClick()
        settle()
        // Without a login, the list shows its empty view.
        assertEquals(View.VISIBLE, shown<View>(R.id.empty)?.visibility)
    }

    @Test
    fun historyPagesMenusAndOpens() {
        val ids = articles(23, 3)
        launch()
        activity.findViewById<View>(R.id.mine).performClick()
        settle()
        shown<View>(R.id.gotoHistory)!!.performClick()
        checkPaging(23)
        menu(0, R.id.addFavorite)
        waitFor("the favourite") { favorites().contains("\"id\":${ids[22]},") }
        menu(0, R.id.delArticle)
        confirm()
        // The refresh in checkPaging left 20 rows; deleting row 0 (ids[22]) leaves 19.
        waitFor("deleted") { count() == 19 }
        assertFalse(serverList("3").contains("\"id\":${ids[22]},"))
        // With ids[22] gone, row 0 is the article whose URL ends in 21.
        checkOpens(0, 21)
    }

    @Test
    fun favouritesPagesRemovesAndOpens() {
        val ids = articles(23, 1)
        // All 23 are favourited directly on the server; the checks below expect row 0 to be
        // ids[22].
        ids.forEach { post("article/favorite/create", JSONObject().put("articleId", it).put("token", token)) }
        launch()
        activity.findViewById<View>(R.id.mine).performClick()
        settle()
        shown<View>(R.id.gotoFavorite)!!.performClick()
        checkPaging(23)
        menu(0, R.id.delFavorite)
        waitFor("removed") { count() == 19 }
        assertFalse(favorites().contains("\"id\":${ids[22]},"))
        checkOpens(0, 21)
    }
}
