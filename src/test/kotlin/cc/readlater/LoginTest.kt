/*
 * Robolectric tests of the email login screen reached from the mine tab: a successful login, the
 * toast from each local check, the server's wrong-password message, and the privacy and
 * password-reset links. openLogin launches the app, checks that the mine tab shows login and hides
 * logout, and navigates to loginFragment. login then types both fields and taps the button inside
 * page(). Assertions read the NavController destination, UserViewModel's email and token,
 * ShadowToast counts and ShadowLog.
 */
package cc.readlater

import android.view.View
import androidx.lifecycle.ViewModelProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    private val user get() = ViewModelProviders.of(activity).get(UserViewModel::class.java)

    private fun openLogin() {
        launch()
        tap(R.id.mine)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.login).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.logout).visibility)
        tap(R.id.login)
        assertEquals(R.id.loginFragment, nav.currentDestination!!.id)
    }

    private fun login(email: String, psw: String) {
        type(R.id.email, email)
        type(R.id.psw, psw)
        tap(R.id.loginBtn, page())
    }

    @Test
    fun loginGoesHomeAndMineShowsLogout() {
        openLogin()
        // The privacy box must be ticked first; otherwise the first tip is the privacy one, as the
        // next test expects.
        tap(R.id.privacyCheck, page())
        login(TestServer.EMAIL, TestServer.PSW)
        waitFor("home") { nav.currentDestination!!.id == R.id.homeFragment }
        settle(300)
        // navigateToHome's reset to false must not run the navigation again (it threw, caught in the request).
        assertTrue(ShadowLog.getLogsForTag("emailLogin Error").isEmpty())
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        // Home must be the root, with no back stack entry left for the login screen.
        assertNull(nav.previousBackStackEntry)
        assertEquals(TestServer.EMAIL, user.email.value)
        assertTrue(user.token.value!!.isNotEmpty())
        tap(R.id.mine)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.logout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.login).visibility)
    }

    @Test
    fun loginChecksShowEachTipOnceAndWrongPasswordTheServerMessage() {
        openLogin()
        fun tipAfter(email: String, psw: String): String {
            // Every bad input must raise exactly one toast; comparing the count before and after
            // catches both a missing tip and a second one.
            val before = ShadowToast.shownToastCount()
            login(email, psw)
            assertEquals(before + 1, ShadowToast.shownToastCount())
            return ShadowToast.getTextOfLatestToast().toString()
        }
        // Privacy is checked before the fields, so even valid credentials get the privacy tip
        // while the box is unticked.
        assertEquals(string(R.string.login_privacy_tip), tipAfter(TestServer.EMAIL, TestServer.PSW))
        tap(R.id.privacyCheck, page())
        assertEquals(string(R.string.user_email_empty_tip), tipAfter("", TestServer.PSW))
        // 20 letters plus "@mail.example" gives a 33-character address, which must produce the
        // length tip.
        assertEquals(string(R.string.login_email_length_tip), tipAfter("a".repeat(20) + "@mail.example", TestServer.PSW))
        assertEquals(string(R.string.user_email_format_tip), tipAfter("reader.mail.example", TestServer.PSW))
        // A valid email with "r-1" as the password must produce the password format tip.
        assertEquals(string(R.string.psw_format_tip), tipAfter(TestServer.EMAIL, "r-1"))
        // This password passes the local checks, so the server's message is what reaches the
        // toast.
        login(TestServer.EMAIL, "wrong123")
        waitFor("error toast") { ShadowToast.showedToast("wrong email or password") }
        assertEquals(R.id.loginFragment, nav.currentDestination!!.id)
        // A failed login leaves the token empty.
        assertEquals("", user.token.value)
    }

    @Test
    fun loginLinksOpenPrivacyAndPasswordReset() {
        openLogin()
        tap(R.id.gotoPrivacy, page())
        assertEquals(R.id.privacyFragment, nav.currentDestination!!.id)
        nav.popBackStack()
        // Going back from privacy to login, and the settle lets the pop finish before the reset
        // link is tapped.
        settle(200)
        tap(R.id.gotoResetPsw, page())
        assertEquals(R.id.pswResetFragment, nav.currentDestination!!.id)
    }
}
