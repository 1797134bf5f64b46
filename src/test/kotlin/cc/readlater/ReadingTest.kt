/*
 * Robolectric tests of the reading tab. Tests set up server state through get and post, or a kept
 * script file, then launch the activity. Because Robolectric's WebView loads nothing, they call
 * the shadowed WebViewClient, WebChromeClient and JavaScript interface by hand to play the page's
 * events. home and webView are looked up again on every read, so after a relaunch they reach the
 * new activity's view model and WebView. The checks cover the kept position script, the empty tip,
 * titles sent back to the server, the selection menu's excerpt and copy actions, and how links and
 * alerts are handled.
 */
package cc.readlater

import android.content.ClipboardManager
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProviders
import cc.readlater.home.HomeViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class ReadingTest : AppTest() {
    private val home get() = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
    /**
     * The WebView is taken as the container's first child; anything else in that place makes the
     * cast throw.
     */
    private val webView get() = activity.findViewById<ViewGroup>(R.id.container).getChildAt(0) as WebView

    /** Logs in, adds two waiting articles (the second is the newest) and starts the app. */
    private fun launchWithArticles(): String {
        val token = storeLogin()
        get("article/addArticle?url=https://a.example/old&state=1&token=$token")
        get("article/addArticle?url=https://a.example/new&state=1&token=$token")
        launch()
        // Waiting on the /new URL also proves that the newer of the two waiting articles is the
        // one opened.
        waitFor("the newest article to load") { shadowOf(webView).lastLoadedUrl == "https://a.example/new" }
        return token
    }

    @Test
    fun emptyTipAndStoredScript() {
        // A script kept from an earlier run is injected while the server has nothing newer.
        File(context.filesDir, "script.txt").writeText("1\nkeptScript();")
        storeLogin()
        launch()
        // onPageStarted is invoked by hand, and the stored script is injected at that point even
        // though no article is waiting.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://a.example/x", null)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("keptScript();"))
        // With no article, the empty tip is loaded as base64 data, so the payload is decoded
        // before looking for the tip's first part.
        val data = shadowOf(webView).lastLoadData
        assertEquals("base64", data.encoding)
        assertTrue(String(android.util.Base64.decode(data.data, 0)).contains(string(R.string.reading_empty_tip_part1)))
        // With nothing to read, the title is the tab's own name.
        assertEquals(string(R.string.fragment_reading), home.title.value)
    }

    @Test
    fun readsNewestWithScriptTitleLoadingAndReload() {
        val token = launchWithArticles()
        val url = "https://a.example/new"
        // The position script is fetched and kept with its version on the first line.
        val file = File(context.filesDir, "script.txt")
        // The script arrives in the background, so the test polls for the file instead of reading
        // it at once.
        waitFor("script.txt") { file.exists() }
        val script = file.readText().substringAfter("\n")
        assertEquals("1", file.readText().substringBefore("\n"))
        assertTrue(script.contains("ReadingWebView.onReady"))
        // isLoading is already true before any page event and stays so until the onReady call
        // below.
        assertEquals(true, home.isLoading.value)

        val shadow = shadowOf(webView)
        shadow.webViewClient.onPageStarted(webView, url, null)
        assertTrue(shadow.lastEvaluatedJavascript.contains(script))

        // Robolectric's title is the last history entry.
        shadow.pushEntryToHistory("New article")
        // Finishing the page makes the app read that title and send it to the server, so the
        // article list is polled until the title shows up there.
        shadow.webViewClient.onPageFinished(webView, url)
        waitFor("the title on the server") {
            get("article/articleList?state=1&token=$token&page=1&pageSize=20").contains("\"New article\"")
        }
        assertEquals("New article", home.title.value)

        val js = shadow.getJavascriptInterface("ReadingWebView")
        // The interface object is only known as Any, so onReady is found and called by reflection;
        // isAccessible allows a non-public declaration.
        js.javaClass.getDeclaredMethod("onReady").apply { isAccessible = true }.invoke(js)
        settle { home.isLoading.value == false }
        assertEquals(false, home.isLoading.value)

        // After following a link, a double tap on the reading tab loads the article again.
        webView.loadUrl("https://a.example/link")
        val tab = activity.findViewById<android.view.View>(R.id.reading)
        // Two clicks in a row count as the double tap; the expected load is the article URL, not
        // the link that was followed.
        tab.performClick()
        tab.performClick()
        settle { home.isLoading.value == true }
        assertEquals(url, shadow.lastLoadedUrl)
        assertEquals(true, home.isLoading.value)

        // The next start opens the kept article, even with a newer one waiting.
        get("article/addArticle?url=https://a.example/newer&state=1&token=$token")
        launch()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The title is back without any page event on the new WebView.
        assertEquals("New article", home.title.value)
    }

    /**
     * Opens a floating action mode with a do-nothing callback, so the menu holds only what the
     * WebView adds. The assert fixes the order as excerpt then copy, and callers trigger them by
     * ids 0 and 1.
     */
    private fun selectionMenu(): ActionMode {
        val mode = webView.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
            override fun onDestroyActionMode(mode: ActionMode) {}
        }, ActionMode.TYPE_FLOATING)!!
        val menu = mode.menu
        assertEquals(listOf(string(R.string.reading_excerpt_action), string(R.string.reading_copy_action)),
            (0 until menu.size()).map { menu.getItem(it).title.toString() })
        return mode
    }

    @Test
    fun excerptNeedsRealLogin() {
        // A temporary user's token is stored as the login, which the excerpt action treats as not
        // logged in.
        val temp = JSONObject(post("user/createTemp", JSONObject())).getString("content")
        context.getSharedPreferences("user", 0).edit().putString("token", temp).commit()
        get("article/addArticle?url=https://a.example/t&state=1&token=$temp")
        launch()
        waitFor("the article") { shadowOf(webView).lastLoadedUrl == "https://a.example/t" }
        selectionMenu().menu.performIdentifierAction(0, 0)
        // evaluateJavascript hands back a JSON-encoded value, so the selection is fed as a quoted
        // string literal.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"text\"")
        settle()
        assertTrue(toastShown(R.string.not_login_tip))
        // The empty note list shows that the refused excerpt never reached the server.
        val notes = post("note/listGrouped", JSONObject().put("token", temp).put("page", 1).put("pageSize", 20))
        assertEquals(0, JSONObject(notes).getJSONArray("content").length())
    }

    @Test
    fun selectionExcerptsAndCopies() {
        val token = launchWithArticles()
        selectionMenu().menu.performIdentifierAction(0, 0)
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"selected text\"")
        waitFor("the excerpt toast") { toastShown(R.string.reading_excerpt_success_tip) }
        val notes = post("note/listGrouped", JSONObject().put("token", token).put("page", 1).put("pageSize", 20))
        assertTrue(notes.contains("selected text"))
        // The note is filed under the article being read, the newer of the two.
        assertEquals("https://a.example/new", JSONObject(notes).getJSONArray("content").getJSONObject(0).getString("article_url"))

        selectionMenu().menu.performIdentifierAction(1, 0)
        // The inner escaped quotes check real JSON decoding: the clipboard must hold copied "text"
        // with no backslashes left.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"copied \\\"text\\\"\"")
        settle()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copied \"text\"", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun otherSchemesOpenOnlyAfterATouchAndAlertsShowAsDialogs() {
        storeLogin()
        launch()
        val client = shadowOf(webView).webViewClient
        // Returning false leaves https links to the WebView itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://a.example/next"))
        // A mailto link is always taken over, but before any touch it opens nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@b.example"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // One ACTION_DOWN counts as the user touching the page, after which the same link is
        // handed to another activity.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@b.example"))
        assertEquals("mailto:a@b.example", shadowOf(activity).nextStartedActivity.dataString)

        // A JavaScript alert shows as a native dialog carrying the alert's text.
        shadowOf(webView).webChromeClient.onJsAlert(webView, "https://a.example/", "hello", null)
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
