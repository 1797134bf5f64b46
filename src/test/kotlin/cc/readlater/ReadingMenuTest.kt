/*
 * Robolectric tests of the top bar menu on the reading screen. startReading saves two links,
 * launches the app and waits until the second is the current article. menu opens the popup from
 * topActions and, when given an id, waits until isFavorite is known before picking that item. The
 * tests cover finishing an article so the other saved one loads, and adding and removing a
 * favourite as the menu items toggle. They also cover ignoring a favourite answer that arrives
 * after the article changed, and the login tip and URL copy for a temporary account created on the
 * server.
 */
package cc.readlater

import android.content.ClipboardManager
import android.view.Menu
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProviders
import cc.readlater.home.ReadingArticleViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

class ReadingMenuTest : AppTest() {
    private val first = "https://blog.example/first"
    private val second = "https://blog.example/second"
    private val reading get() = ViewModelProviders.of(activity).get(ReadingArticleViewModel::class.java)

    /** Saves both links (the second is read first) and starts the app on the second. */
    private fun startReading(token: String) {
        // The second link is saved last, and the app is expected to open it first.
        for (url in listOf(first, second)) get("article/addArticle?url=$url&state=1&token=$token")
        launch()
        waitFor("current article") { reading.articleUrl.value == second }
    }

    /** Opens the top bar menu; once the favourite state is known, picks [id]. */
    private fun menu(id: Int?): Menu {
        activity.findViewById<View>(R.id.topActions).performClick()
        val items = ShadowPopupMenu.getLatestPopupMenu().menu
        if (id != null) {
            // An item is picked only once isFavorite is known, since that state decides which
            // favourite item is visible.
            waitFor("favourite state") { reading.isFavorite.value != null }
            items.performIdentifierAction(id, 0)
        }
        return items
    }

    private fun favorites(token: String) =
        post("article/favorite/list", JSONObject().put("token", token).put("page", 1).put("pageSize", 20))

    @Test
    fun finishLoadsNextArticle() {
        val token = storeLogin()
        startReading(token)
        menu(R.id.actionFinishArticle)
        // Finishing the second article must move on to the first, the only other saved article.
        waitFor("next article") { reading.articleUrl.value == first }
        waitFor("next page") { shadowOf(readingWebView() as WebView).lastLoadedUrl == first }
        // The finished article must appear in the server's state-3 list.
        assertTrue(get("article/articleList?state=3&page=1&pageSize=20&token=$token").contains(second))
    }

    @Test
    fun favouriteAddAndRemoveWithLogin() {
        val token = storeLogin()
        startReading(token)
        // The Menu is kept so the test can watch the same instance change its items as isFavorite
        // changes.
        val items = menu(null)
        // Before the server answers, only "add" is offered.
        assertTrue(items.findItem(R.id.addFavorite).isVisible)
        assertFalse(items.findItem(R.id.delFavorite).isVisible)
        waitFor("favourite state") { reading.isFavorite.value == false }
        items.performIdentifierAction(R.id.addFavorite, 0)
        waitFor("favourite") { reading.isFavorite.value == true }
        assertTrue(favorites(token).contains(second))
        assertFalse(items.findItem(R.id.addFavorite).isVisible)
        assertTrue(items.findItem(R.id.delFavorite).isVisible)
        menu(R.id.delFavorite)
        waitFor("not favourite") { reading.isFavorite.value == false }
        assertFalse(favorites(token).contains(second))
        assertTrue(items.findItem(R.id.addFavorite).isVisible)
        assertFalse(items.findItem(R.id.delFavorite).isVisible)
    }

    @Test
    fun favouriteAnswerForTheArticleLeftIsNotShownForTheNext() {
        val token = storeLogin()
        startReading(token)
        val saved = JSONObject(get("article/articleList?state=1&page=1&pageSize=20&token=$token")).getJSONArray("content")
        // single() fails unless exactly one saved article has the first URL.
        val firstId = (0 until saved.length()).map { saved.getJSONObject(it) }.single { it.getString("url") == first }.getLong("id")
        // Favourites the current article directly on the server, so the answer to the menu's query
        // will be true.
        post("article/favorite/create", JSONObject().put("articleId", reading.articleId.value).put("token", token))
        menu(null)
        reading.setArticle(firstId, first, "") // as a tap in the waiting list, before the answer
        settle()
        // The late answer for the second article must not be applied to the first, so the state
        // stays null.
        assertEquals(null, reading.isFavorite.value)
    }

    @Test
    fun temporaryAccountGetsLoginTipAndCopyWorks() {
        val temp = JSONObject(post("user/createTemp", JSONObject())).getString("content")
        // commit writes the temporary token to the user preferences synchronously, before launch.
        context.getSharedPreferences("user", 0).edit().putString("token", temp).commit()
        startReading(temp)
        menu(R.id.addFavorite)
        settle()
        // A temporary account is refused with the login tip, and the server check below confirms
        // nothing was added.
        assertTrue(toastShown(R.string.not_login_tip))
        assertFalse(favorites(temp).contains(second))
        menu(R.id.copyArticleUrl)
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        // Copy works without a login: the clipboard must hold the current article's URL.
        assertEquals(second, clip.getItemAt(0).text.toString())
        assertTrue(toastShown(R.string.copied_tip))
    }
}
