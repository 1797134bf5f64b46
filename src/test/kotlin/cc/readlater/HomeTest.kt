/*
 * Robolectric tests of the home screen: the privacy dialog shown when launched with agreed = false
 * (accepting it, denying it and following its link), the four bottom tabs, and visit logging on
 * each resume. Each test launches through AppTest, clicks views or dialog buttons, and then calls
 * settle or waitFor before checking anything. It then checks the HomeViewModel route and title
 * LiveData, the visible fragment in fl_content, the WebView URL, or what TestServer.stub recorded.
 * HomeViewModel comes from ViewModelProviders.of(activity), so the test reads the same instance
 * the activity's screens share.
 */
package cc.readlater

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cc.readlater.home.HomeViewModel
import cc.readlater.home.Route
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class HomeTest : AppTest() {
    @Test
    fun firstStartAsksForPrivacyThenShowsReading() {
        launch(agreed = false)
        // The privacy prompt must be the most recent AlertDialog and already showing right after
        // launch, before any tap.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val home = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
        // Accepting is expected to land on the Reading route, with the title taken from
        // R.string.fragment_reading.
        assertEquals(Route.Reading, home.currentRoute.value)
        assertEquals(string(R.string.fragment_reading), home.title.value)
    }

    @Test
    fun denyingPrivacyFinishes() {
        launch(agreed = false)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyLinkOpensPrivacyPage() {
        launch(agreed = false)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's own view is a TextView holding Spanned text; single() fails the test if the
        // message has no ClickableSpan or more than one.
        val text = shadowOf(dialog).view as TextView
        val spanned = text.text as Spanned
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single().onClick(text)
        settle()
        val web = activity.findViewById<WebView>(R.id.webview)
        // The link must load the privacy page from TestServer.url, with en-US as the lang query,
        // into the WebView with id webview.
        assertEquals(TestServer.url + "privacy?lang=en-US", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun tabsSwitchRouteTitleTintAndPage() {
        launch()
        val home = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
        val primary = ContextCompat.getColor(context, R.color.colorPrimary)
        val content = activity.findViewById<FrameLayout>(R.id.fl_content)
        // Each triple holds a tab view id, the route it should select and the expected title.
        // Reading comes last, so the loop also checks switching back to the starting tab.
        for ((id, route, title) in listOf(Triple(R.id.waiting, Route.Waiting, R.string.fragment_waiting),
            Triple(R.id.note, Route.Note, R.string.fragment_note), Triple(R.id.mine, Route.Mine, R.string.fragment_mine),
            Triple(R.id.reading, Route.Reading, R.string.fragment_reading))) {
            val tab = activity.findViewById<LinearLayout>(id)
            tab.performClick()
            settle()
            assertEquals(route, home.currentRoute.value)
            assertEquals(string(title), home.title.value)
            assertTrue(viewWithText(string(title), activity.findViewById(R.id.homeTop)) != null)
            // Child 1 of each tab layout is its label, and the selected tab's label must use
            // colorPrimary.
            assertEquals(primary, (tab.getChildAt(1) as TextView).currentTextColor)
            // Only visible fragments hosted in fl_content count. The route name must equal the
            // class name without its Fragment suffix; for example, Route.Note needs NoteFragment.
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible && it.id == R.id.fl_content }
            assertEquals(route.name, shown.single().javaClass.simpleName.removeSuffix("Fragment"))
            assertTrue(content.childCount > 0)
        }
    }

    @Test
    fun eachResumeLogsVisitAndRequestsCarryLanguage() {
        val token = storeLogin()
        val controller = launchResumable()
        waitFor("first visit") { TestServer.stub.visits() == listOf(token) }
        // Pausing and resuming the same controller must add exactly one more visit, giving two
        // entries with the same token.
        controller.pause().resume()
        waitFor("second visit") { TestServer.stub.visits() == listOf(token, token) }
        val languages = TestServer.stub.acceptLanguages()
        // More than two recorded language values are required, and every one of them must be
        // en-US.
        assertTrue(languages.size > 2)
        assertEquals(setOf("en-US"), languages.toSet())
    }
}
