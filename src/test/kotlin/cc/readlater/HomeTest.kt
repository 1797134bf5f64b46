package cc.readlater

import cc.readlater.home.HomeViewModel
import cc.readlater.home.Route
import androidx.lifecycle.ViewModelProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class HomeTest : AppTest() {
    @Test
    fun firstStartAsksForPrivacyThenShowsReading() {
        launch(agreed = false)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val home = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
        assertEquals(Route.Reading, home.currentRoute.value)
        assertEquals(string(R.string.fragment_reading), home.title.value)
    }
}
