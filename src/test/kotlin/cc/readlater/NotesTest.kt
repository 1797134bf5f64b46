/*
 * Robolectric tests of the notes tab, where notes are grouped into one row per article. Articles
 * and notes are created on TestServer before launch. rows lays the RecyclerView out at a fixed
 * size and reads each row's title plus the non-empty note TextViews inside its notes layout;
 * longPress finds a note view by exact text across all rows. The first test covers paging, a
 * failed page and its retry, a group split across pages being merged, copy, delete and opening the
 * article. The second covers deleting a row's last note and the refusal for a temporary user.
 */
package cc.readlater

import android.app.AlertDialog
import android.content.ClipboardManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cc.readlater.home.HomeViewModel
import cc.readlater.home.ReadingArticleViewModel
import cc.readlater.home.Route
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class NotesTest : AppTest() {
    /**
     * Set at the start of each test; article and note both read it.
     */
    private lateinit var token: String

    /**
     * Saves the URL as a state-1 article and returns its server id.
     */
    private fun article(url: String) =
        JSONObject(get("article/addArticle?url=$url&state=1&token=$token")).getJSONObject("content").getLong("id")

    private fun note(article: Long, url: String, title: String, content: String) = post("note/create", JSONObject()
        .put("token", token).put("articleId", article).put("articleUrl", url).put("articleTitle", title).put("content", content))

    private val list get() = activity.findViewById<RecyclerView>(R.id.article_list)

    /** Lays the list out tall enough for every row and returns each row's title and note texts. */
    private fun rows(): List<Pair<String, List<String>>> {
        // An exact 20000-pixel height leaves room for every row to be bound. Only attached
        // children are read, so a shorter layout would drop rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            row.findViewById<TextView>(R.id.article_title).text.toString() to noteViews(row).map { it.text.toString() }
        }
    }

    private fun noteViews(row: View) = row.findViewById<LinearLayout>(R.id.notes).let { notes ->
        (0 until notes.childCount).map { notes.getChildAt(it) as TextView }.filter { it.text.isNotEmpty() }
    }

    private fun longPress(text: String) = (0 until list.childCount).flatMap { noteViews(list.getChildAt(it)) }
        .first { it.text == text }.performLongClick()

    private fun openNotes() {
        launch()
        tap(R.id.note)
    }

    @Test
    fun notesGroupedByArticleAcrossPagesCopyDeleteAndOpen() {
        token = storeLogin()
        val first = article("https://news.example/first")
        val second = article("https://news.example/second")
        // Listed by newest note: second (10 notes), then first (15), whose notes cross the 20th.
        (1..15).forEach { note(first, "https://news.example/first", "First", "first note $it") }
        (1..10).forEach { note(second, "https://news.example/second", "Second", "second note $it") }
        openNotes()
        // Page 1 holds the 10 second notes and the first 10 of first, so there are two rows.
        waitFor("page 1") { list.adapter!!.itemCount == 2 }
        // Laying out shows the last row, which loads page 2; a page that failed is asked again
        // when the last row next comes into view, and its first group joins the last row.
        val user = ViewModelProviders.of(activity).get(UserViewModel::class.java)
        user.setUser("stale", TestServer.EMAIL, "")
        // The tall layout shows the last row, which requests page 2 with the stale token.
        rows()
        waitFor("the failed page") { ShadowToast.showedToast("unknown token") }
        user.setUser(token, TestServer.EMAIL, "")
        // A 1-pixel-high layout takes the last row out of view, so the tall layout in the next
        // rows() call brings it back and retries page 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1)
        rows()
        // Page 2's 5 remaining first notes must join the First row, growing it from 10 to 15
        // rather than adding a third row.
        waitFor("page 2 merged") { rows().getOrNull(1)?.second?.size == 15 }
        val rows = rows()
        assertEquals(listOf("Second", "First"), rows.map { it.first })
        assertEquals((1..10).map { "second note $it" }, rows[0].second)
        assertEquals((1..15).map { "first note $it" }, rows[1].second)

        longPress("first note 3")
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.copyNote, 0)
        settle(100)
        assertEquals("first note 3", context.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertTrue(toastShown(R.string.copied_tip))

        longPress("first note 3")
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.delNote, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deleting note 3 shrinks the First group from 15 to 14 and keeps the order of the rest.
        waitFor("note deleted") { rows()[1].second.size == 14 }
        assertEquals((1..15).filter { it != 3 }.map { "first note $it" }, rows()[1].second)

        // Row 0 is Second's group, so a tap must open that article in the Reading route.
        list.getChildAt(0).performClick()
        settle(200)
        assertEquals(Route.Reading, ViewModelProviders.of(activity).get(HomeViewModel::class.java).currentRoute.value)
        val reading = ViewModelProviders.of(activity).get(ReadingArticleViewModel::class.java)
        assertEquals(second, reading.articleId.value)
        assertEquals("https://news.example/second", reading.articleUrl.value)
    }

    @Test
    fun deletingTheLastNoteRemovesItsRowAndTempUsersMayNotDelete() {
        token = storeLogin()
        note(article("https://news.example/one"), "https://news.example/one", "One", "only note")
        note(article("https://news.example/two"), "https://news.example/two", "Two", "kept note")
        openNotes()
        waitFor("notes") { rows().size == 2 }
        longPress("only note")
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.delNote, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deleting the only note of One must remove its whole row.
        waitFor("row removed") { rows().size == 1 }
        assertEquals(listOf("Two" to listOf("kept note")), rows())

        // A temporary user gets the login tip and no dialog.
        ViewModelProviders.of(activity).get(UserViewModel::class.java).setUser(token, "", "")
        // The latest dialog is captured before the action so the test can prove afterwards that no
        // new dialog appeared.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        longPress("kept note")
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.delNote, 0)
        assertTrue(toastShown(R.string.not_login_tip))
        assertTrue(dialog === ShadowAlertDialog.getLatestAlertDialog())
    }
}
