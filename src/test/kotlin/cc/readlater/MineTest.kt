/*
 * Robolectric tests of the mine tab: the signed-in display and logout, and the feedback and
 * contact dialogs. The first test saves one article on TestServer so ReadingArticleViewModel has a
 * current article. It then checks that logout swaps the login and logout buttons, empties the
 * token, clears the current article and leaves the Reading tab with its default title. The second
 * test drives two AlertDialogs and checks toasts, the feedback the stub recorded and the system
 * clipboard; findEditText finds the feedback input in the dialog's view tree.
 */
package cc.readlater

import android.app.AlertDialog
import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import cc.readlater.home.HomeViewModel
import cc.readlater.home.ReadingArticleViewModel
import cc.readlater.home.Route
import cc.readlater.mine.MineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class MineTest : AppTest() {
    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun loggedInShowsEmailAndLogoutEmptiesReading() {
        val token = storeLogin()
        get("article/addArticle?url=https://news.example/a1&state=1&token=$token")
        launch()
        val reading = ViewModelProviders.of(activity).get(ReadingArticleViewModel::class.java)
        // The single saved article must become the current one before the tab is switched.
        waitFor("current article") { reading.articleUrl.value == "https://news.example/a1" }
        tap(R.id.mine)
        assertNotNull(viewWithText(TestServer.EMAIL))
        assertTrue(visible(R.id.logout))
        assertFalse(visible(R.id.login))

        tap(R.id.logout)
        assertTrue(visible(R.id.login))
        assertFalse(visible(R.id.logout))
        assertEquals("", ViewModelProviders.of(activity).get(UserViewModel::class.java).token.value)
        // Logout must reset articleId to null and articleUrl to an empty string.
        assertNull(reading.articleId.value)
        assertEquals("", reading.articleUrl.value)
        tap(R.id.reading)
        assertEquals(Route.Reading, ViewModelProviders.of(activity).get(HomeViewModel::class.java).currentRoute.value)
        assertEquals(string(R.string.fragment_reading), ViewModelProviders.of(activity).get(HomeViewModel::class.java).title.value)
    }

    @Test
    fun feedbackNeedsTextAndContactCopiesTheAddress() {
        launch()
        tap(R.id.mine)
        tap(R.id.feedback)
        val feedback = ShadowAlertDialog.getLatestAlertDialog()
        // Sending with empty text must show the empty tip and keep the dialog open.
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(200)
        assertTrue(toastShown(R.string.feedback_empty_tip))
        assertTrue(feedback.isShowing)
        feedback.window!!.decorView.findEditText()!!.setText("Pages load slowly")
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("feedback sent") { toastShown(R.string.feedback_tip) }
        // The stub must have received exactly this one text.
        assertEquals(listOf("Pages load slowly"), TestServer.stub.feedbacks())
        assertFalse(feedback.isShowing)

        tap(R.id.contactUs)
        val contact = ShadowAlertDialog.getLatestAlertDialog()
        // The contact dialog must be a new, showing dialog, not the feedback one.
        assertTrue(contact !== feedback && contact.isShowing)
        contact.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(200)
        val clip = (context.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text
        // A new MineViewModel supplies the expected address, so the test compares against the view
        // model's value rather than a literal.
        assertEquals(MineViewModel().contactEmail, clip.toString())
        assertTrue(toastShown(R.string.contact_copy_tip))
    }

    /**
     * Returns the first EditText found depth-first in this view or its descendants, or null if
     * there is none.
     */
    private fun View.findEditText(): EditText? = when (this) {
        is EditText -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEditText() }
        else -> null
    }
}
