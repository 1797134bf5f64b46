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
    @Test
    fun resetLogsInGoesHomeAndTheNewPasswordWorks() {
        launch()
        tap(R.id.mine)
        tap(R.id.login)
        tap(R.id.gotoResetPsw, page())
        assertEquals(R.id.pswResetFragment, nav.currentDestination!!.id)
        type(R.id.email, TestServer.EMAIL)
        tap(R.id.sendCode, page())
        waitFor("step 1") { page().findViewById<android.view.View>(R.id.resetBtn).isShown }
        type(R.id.verCode, TestServer.stub.resetCode(TestServer.EMAIL)!!)
        type(R.id.newPsw, "newPsw42")
        type(R.id.confirmedNewPsw, "newPsw42")
        tap(R.id.resetBtn, page())
        waitFor("home") { nav.currentDestination!!.id == R.id.homeFragment }
        settle(300)
        assertNull(nav.previousBackStackEntry)
        assertTrue(ShadowLog.getLogsForTag("resetPswByEmail Error").isEmpty())
        assertEquals(string(R.string.psw_reset_success), ShadowToast.getTextOfLatestToast())
        val user = ViewModelProviders.of(activity).get(UserViewModel::class.java)
        assertEquals(TestServer.EMAIL, user.email.value)
        val login = JSONObject(post("user/login/email", JSONObject().put("email", TestServer.EMAIL)
            .put("psw", md5("newPsw42")).put("token", "")))
        assertEquals("success", login.getString("code"))
        assertEquals(login.getString("content"), user.token.value)
    }
}
