package cc.readlater.webview

import android.content.Context
import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONArray

/**
 * Web view for articles: its text-selection menu offers only the titles given to setActionList,
 * and the page's script reports readiness through the "ReadingWebView" JavaScript interface.
 */
class ReadingWebView(context: Context) : WebView(context) {

    // True once the user has put a finger on the page since the last reset.
    var touchedByUser: Boolean = false
        private set

    private var actionList: List<String> = emptyList()
    private var actionSelectListener: ActionSelectListener? = null
    private var readyListener: ReadyListener? = null

    fun setActionList(actionList: List<String>) {
        this.actionList = actionList
    }

    fun setActionSelectListener(listener: ActionSelectListener) {
        actionSelectListener = listener
    }

    fun setReadyListener(listener: ReadyListener) {
        readyListener = listener
    }

    fun linkJSInterface() {
        addJavascriptInterface(JSInterface(), "ReadingWebView")
    }

    fun resetTouchedByUser() {
        touchedByUser = false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            touchedByUser = true
        }
        return super.onTouchEvent(event)
    }

    // View's one-argument form calls the two-argument one, so only that one wraps.
    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        return startActionMode(callback, ActionMode.TYPE_PRIMARY)
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        return super.startActionMode(callback?.let { ActionCallback(it) }, type)
    }

    /**
     * Lets the web view set up its selection mode, then replaces the menu with the action titles.
     */
    private inner class ActionCallback(private val wrapped: ActionMode.Callback) : ActionMode.Callback2() {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            wrapped.onCreateActionMode(mode, menu)
            menu.clear()
            actionList.forEachIndexed { index, title ->
                menu.add(Menu.NONE, index, index, title)
            }
            return true
        }

        // Not passed on: the web view would refill the menu with its own items.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val title = item.title?.toString().orEmpty()
            // The mode ends only after the text is read, since ending it clears the selection.
            evaluateJavascript("window.getSelection().toString()") { value ->
                // The result comes JSON-encoded: a quoted, escaped string.
                val text = JSONArray("[$value]").getString(0)
                actionSelectListener?.onClick(title, text)
                mode.finish()
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            wrapped.onDestroyActionMode(mode)
        }

        // The floating toolbar is placed beside the selection that the web view reports.
        override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
            if (wrapped is ActionMode.Callback2) {
                wrapped.onGetContentRect(mode, view, outRect)
            } else {
                super.onGetContentRect(mode, view, outRect)
            }
        }
    }

    /**
     * Called by the page's script from a background thread, so the listener is posted to the view.
     */
    private inner class JSInterface {
        @JavascriptInterface
        fun onReady() {
            post { readyListener?.onReady() }
        }
    }
}
