/*
 * Robolectric tests of the two-step password reset screen: first asking for a code by email, then
 * entering the code and the new password twice. openReset goes from mine to login and then follows
 * the reset link. tipAfter types the given fields, taps a button and returns the single toast it
 * raised, waiting because server answers arrive later. The second test reads the issued code from
 * TestServer.stub and checks that a reset logs in and goes home. It then proves the new password
 * works by logging in directly against the server.
 */
package cc.readlater

import androidx.lifecycle.ViewModelProviders
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class PswResetTest : AppTest() {
    private fun openReset() {
        launch()
        tap(R.id.mine)
        tap(R.id.login)
        tap(R.id.gotoResetPsw, page())
        assertEquals(R.id.pswResetFragment, nav.currentDestination!!.id)
    }

    /**
     * Fields keep their text between calls, so each case types only the fields it changes.
     */
    private fun tipAfter(button: Int, vararg fields: Pair<Int, String>): String {
        fields.forEach { (id, text) -> type(id, text) }
        val before = ShadowToast.shownToastCount()
        tap(button, page())
        // After the first toast appears, settle(100) gives a second toast time to show; the count
        // must then be exactly one higher.
        waitFor("a tip") { ShadowToast.shownToastCount() > before }
        settle(100)
        assertEquals(before + 1, ShadowToast.shownToastCount())
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun resetChecksShowEachTipAndServerErrors() {
        openReset()
        assertEquals(string(R.string.user_email_empty_tip), tipAfter(R.id.sendCode, R.id.email to ""))
        assertEquals(string(R.string.user_email_format_tip), tipAfter(R.id.sendCode, R.id.email to "reader.mail.example"))
        // The address passes the local checks, so this message comes from the server.
        assertEquals("unknown email", tipAfter(R.id.sendCode, R.id.email to "nobody@mail.example"))
        type(R.id.email, TestServer.EMAIL)
        tap(R.id.sendCode, page())
        // A code sent to a known email moves the screen to step 1, which shows resetBtn.
        waitFor("step 1") { page().findViewById<android.view.View>(R.id.resetBtn).isShown }
        assertEquals(string(R.string.psw_reset_code_empty_tip), tipAfter(R.id.resetBtn, R.id.newPsw to "newPsw42", R.id.confirmedNewPsw to "newPsw42"))
        // verCode is now filled, but the two password fields differ (newPsw42 and newPsw43), which
        // must produce the psw_reset_psw_same_tip toast.
        assertEquals(string(R.string.psw_reset_psw_same_tip), tipAfter(R.id.resetBtn, R.id.verCode to "000000", R.id.confirmedNewPsw to "newPsw43"))
        assertEquals(string(R.string.psw_format_tip), tipAfter(R.id.resetBtn, R.id.newPsw to "new-1", R.id.confirmedNewPsw to "new-1"))
        // Picks a six-digit code that differs from the one the stub issued.
        val wrong = if (TestServer.stub.resetCode(TestServer.EMAIL) == "000000") "000001" else "000000"
        assertEquals("wrong code", tipAfter(R.id.resetBtn, R.id.verCode to wrong, R.id.newPsw to "newPsw42", R.id.confirmedNewPsw to "newPsw42"))
        assertEquals(R.id.pswResetFragment, nav.currentDestination!!.id)
    }

    @Test
    fun resetLogsInGoesHomeAndTheNewPasswordWorks() {
        openReset()
        type(R.id.email, TestServer.EMAIL)
        tap(R.id.sendCode, page())
        waitFor("step 1") { page().findViewById<android.view.View>(R.id.resetBtn).isShown }
        type(R.id.verCode, TestServer.stub.resetCode(TestServer.EMAIL)!!)
        type(R.id.newPsw, "newPsw42")
        type(R.id.confirmedNewPsw, "newPsw42")
        tap(R.id.resetBtn, page())
        waitFor("home") { nav.currentDestination!!.id == R.id.homeFragment }
        settle(300)
        // No login or reset screen may remain behind home.
        assertNull(nav.previousBackStackEntry)
        assertTrue(ShadowLog.getLogsForTag("resetPswByEmail Error").isEmpty())
        assertEquals(string(R.string.psw_reset_success), ShadowToast.getTextOfLatestToast())
        val user = ViewModelProviders.of(activity).get(UserViewModel::class.java)
        assertEquals(TestServer.EMAIL, user.email.value)
        // The request sends the md5 of the new password; a success code proves the reset stored
        // that password.
        val login = JSONObject(post("user/login/email", JSONObject().put("email", TestServer.EMAIL)
            .put("psw", md5("newPsw42")).put("token", "")))
        assertEquals("success", login.getString("code"))
        // The token from this direct login must equal the one the app now holds.
        assertEquals(login.getString("content"), user.token.value)
    }
}
