package cc.readlater

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cc.readlater.stubserver.StubServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The stub server, started once for the JVM; the app reads its address once. */
object TestServer {
    val stub: StubServer by lazy { StubServer().also { System.setProperty("readlater.baseUrl", it.start()) } }
    val url: String get() = System.getProperty("readlater.baseUrl")!!
    const val EMAIL = "reader@mail.example"
    const val PSW = "read1234"
}

/** Base of the app tests: a fresh stub server state, MainActivity started as a user starts it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var activity: MainActivity
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetServer() = TestServer.stub.reset()

    /** Starts the app; with privacy agreed unless told otherwise. */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN), agreed: Boolean = true): MainActivity {
        if (agreed) context.getSharedPreferences("privacy", 0).edit().putInt("privacyVersion", 1).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    /** Runs the main looper until [done] holds or the time is up (requests run on OkHttp's threads). */
    fun settle(timeoutMs: Long = 1500, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    fun waitFor(what: String, done: () -> Boolean) {
        settle(5000, done)
        check(done()) { "timed out waiting for $what" }
    }

    /** Logs the seeded account in as the login screen would leave it stored. */
    fun storeLogin(): String {
        val token = JSONObject(post("user/login/email", JSONObject().put("email", TestServer.EMAIL)
            .put("psw", md5(TestServer.PSW)).put("token", ""))).getString("content")
        context.getSharedPreferences("user", 0).edit().putString("token", token)
            .putString("email", TestServer.EMAIL).putString("phone", "").commit()
        return token
    }

    fun post(path: String, body: JSONObject): String = http.newCall(Request.Builder().url(TestServer.url + path)
        .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().body()!!.string()

    fun get(pathAndQuery: String): String =
        http.newCall(Request.Builder().url(TestServer.url + pathAndQuery).build()).execute().body()!!.string()

    fun string(id: Int): String = context.getString(id)

    fun toastShown(id: Int) = ShadowToast.showedToast(string(id))

    /** The shown view whose text is [text], in the activity or the given root. */
    fun viewWithText(text: String, root: View = activity.window.decorView): View? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(text, root.getChildAt(i))?.let { return it }
        return null
    }


    /** The lifecycle library keeps its AndroidViewModel factory (and so the first test's Application,
     *  whose prefs the view models read) in a static: drop it so each test's models use its own. */
    @Before
    fun freshViewModelFactory() = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java
        .getDeclaredField("sInstance").run { isAccessible = true; set(null, null) }

    val nav get() = androidx.navigation.Navigation.findNavController(activity, R.id.nav_host_fragment)

    /** The view of the page the navigation host shows. */
    fun page(): View = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!.requireView()

    /** Taps a view of the activity (bottom tabs, mine's rows) or of [root]. */
    fun tap(id: Int, root: View = activity.window.decorView) { root.findViewById<View>(id).performClick(); settle(200) }

    fun type(id: Int, text: String) = page().findViewById<TextView>(id).setText(text)

    /** Starts the app (privacy agreed unless told otherwise) and keeps its controller, to pause and resume it. */
    fun launchResumable(agreed: Boolean = true): org.robolectric.android.controller.ActivityController<MainActivity> {
        if (agreed) context.getSharedPreferences("privacy", 0).edit().putInt("privacyVersion", 1).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        activity = controller.get()
        settle()
        return controller
    }

    /** The reading page's web view. */
    fun readingWebView(v: View = activity.window.decorView): cc.readlater.webview.ReadingWebView? =
        v as? cc.readlater.webview.ReadingWebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { readingWebView(g.getChildAt(it)) } }

    companion object {
        val http = OkHttpClient()
    }
}
