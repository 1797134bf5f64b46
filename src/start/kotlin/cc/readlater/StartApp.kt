/*
 * Runs the app once, end to end, for a person to inspect. It points the app at a fresh stub
 * server, starts MainActivity, and pumps the main looper for a fixed time. It then reports what a
 * user would see. A dialog that is showing is printed after the window's texts and drawn centred
 * over a dimmed copy of the window.
 */
package cc.readlater

import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cc.readlater.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.FileOutputStream

/**
 * The start: runs the stub server on 127.0.0.1, launches MainActivity under Robolectric (with the
 * text of -Dshare delivered as a SEND intent), lets it settle, prints the texts on screen and the
 * toasts shown, and writes a picture of the window to target/start.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = StubServer()
        // The property is set before the activity is built, so the app reads the stub's address.
        System.setProperty("readlater.baseUrl", server.start())
        val share = System.getProperty("share")
        // An unset or empty share property gives a plain launch.
        val intent = if (share.isNullOrEmpty()) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, share)
            clipData = ClipData.newPlainText("share", share)
        }
        // setup carries the activity through creation to resumed and visible.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Forty rounds of idling plus a 50 ms sleep, about two seconds, give work on other threads
        // time to post its results to the main looper.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // Only a dialog that is still showing is printed and drawn.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("== texts on screen")
        printTexts(activity.window.decorView)
        dialog?.let { println("== dialog"); printTexts(it.window!!.decorView) }
        println("== toasts")
        shadowOf(activity.application).shownToasts.forEach {
            // The toast's text is read from a field of its shadow by reflection.
            println(ReflectionHelpers.getField<String>(Shadow.extract<ShadowToast>(it), "text"))
        }

        val root = activity.window.decorView
        // A window that was never laid out has zero size, and createBitmap throws on that.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            canvas.drawColor(Color.argb(100, 0, 0, 0))
            // Centres the dialog; for example, a 1080-wide window and an 800-wide dialog give an x
            // offset of 140.
            canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
            d.draw(canvas)
        }
        // The path is relative to the working directory, and opening the stream throws if the
        // target directory is missing.
        val png = File("target/start.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: ${png.absolutePath}")
        // The server is shut down only when nothing above has thrown.
        server.shutdown()
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
