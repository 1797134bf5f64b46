/*
 * Checks three ways an article link enters the app: shared text, a link found on the clipboard
 * when the activity resumes, and that clipboard offer held back until privacy consent is given.
 * Each test starts MainActivity through AppTest against the stub server and works its dialogs. It
 * then checks the stub's waiting list for the user's token, or the reading view model's URL.
 */
package cc.readlater

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.webkit.WebView
import androidx.lifecycle.ViewModelProviders
import cc.readlater.home.ReadingArticleViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class AddArticleTest : AppTest() {
    /**
     * Appending "&more=1" later gives a different URL, so the clipboard check treats it as a new
     * link.
     */
    private val link = "https://news.example/story?id=7"
    /**
     * Both are getters, so they read from whichever activity the latest launch created.
     */
    private val clipboard get() = context.getSystemService(ClipboardManager::class.java)
    private val user get() = ViewModelProviders.of(activity).get(UserViewModel::class.java)

    private fun share(text: String) = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text).apply { clipData = ClipData.newPlainText(null, text) }

    /**
     * contains is run on the raw response text, so these checks are substring searches, not a
     * parsed list.
     */
    private fun waiting(token: String) = get("article/articleList?state=1,2&page=1&pageSize=20&token=$token")

    @Test
    fun sharedLinkIsAddedWithTemporaryAccountAndOpened() {
        // The link sits inside other words, so the app has to find it within the text.
        launch(share("Worth a read: $link via friends"))
        val reading = ViewModelProviders.of(activity).get(ReadingArticleViewModel::class.java)
        waitFor("article opened") { reading.articleUrl.value == link }
        // A token exists although no login was stored, and isTemp confirms it belongs to a
        // temporary account.
        val token = user.token.value!!
        assertTrue(token.isNotEmpty())
        assertEquals(true, user.isTemp.value)
        assertTrue(toastShown(R.string.add_article_success))
        assertTrue(waiting(token).contains(link))
        assertTrue(TestServer.stub.visits().isEmpty())
        // The cast selects Robolectric's WebView shadow, which records the last URL loaded.
        waitFor("page loaded") { shadowOf(readingWebView() as WebView).lastLoadedUrl == link }
        // After another 500 ms the URL is still the link, so nothing replaced the opened article.
        settle(500)
        assertEquals(link, reading.articleUrl.value)
    }

    @Test
    fun shareWithoutLinkGivesTip() {
        launch(share("no link in here"))
        assertTrue(toastShown(R.string.share_empty_url_tip))
    }

    @Test
    fun clipboardLinkOffersDialogOnResume() {
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", link))
        val controller = launchResumable()
        val dialog = waitForDialog(null)
        assertEquals(string(R.string.share_article_dialog_title), shadowOf(dialog).title.toString())
        // In order, the positive, negative and neutral buttons are expected to read "now", "wait"
        // and "no".
        assertEquals(listOf(R.string.share_article_dialog_now, R.string.share_article_dialog_wait, R.string.share_article_dialog_no).map { string(it) },
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL).map { dialog.getButton(it).text.toString() })
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // read later
        waitFor("temporary account") { !user.token.value.isNullOrEmpty() }
        val token = user.token.value!!
        // The add runs on OkHttp's threads, so the test polls the server instead of checking once.
        waitFor("article added") { waiting(token).contains(link) }

        // The server has it now: resuming again asks nothing.
        controller.pause().resume()
        settle(1500)
        // The latest dialog is still the first one, so the resume offered nothing new.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        val shown = ShadowDialog.getShownDialogs().size

        // A new link: "no" clears the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "$link&more=1"))
        controller.pause().resume()
        // Passing the first dialog makes waitForDialog accept only a different one that is
        // showing.
        val second = waitForDialog(dialog)
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        second.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        settle()
        // "No" leaves an empty clip rather than removing it; with no clip, primaryClip!! would
        // throw.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertFalse(waiting(token).contains("more=1"))
    }

    @Test
    fun clipboardWaitsForPrivacyConsent() {
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", link))
        // Two resumes before consent; the count check below shows they produce only one offer.
        launchResumable(agreed = false).pause().resume() // resumed twice before consent
        settle()
        val privacy = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(string(R.string.privacy_title), shadowOf(privacy).title.toString())
        val shown = ShadowDialog.getShownDialogs().size
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val offer = waitForDialog(privacy)
        settle(500)
        // Exactly one dialog has been shown since the privacy dialog, despite the two resumes.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size) // one offer, not one a resume
        assertEquals(link, shadowOf(offer).message.toString())
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick() // read now
        val reading = ViewModelProviders.of(activity).get(ReadingArticleViewModel::class.java)
        waitFor("article opened") { reading.articleUrl.value == link }
        settle(500)
        assertEquals(link, reading.articleUrl.value)
    }

    private fun waitForDialog(old: AlertDialog?): AlertDialog {
        // The identity check keeps the old dialog, still showing or shown again, from counting;
        // before any dialog the latest is null.
        waitFor("dialog") { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== old && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }
}
