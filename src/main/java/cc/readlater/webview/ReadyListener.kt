package cc.readlater.webview

/**
 * Told on the main thread when the page's script reports that its DOM is ready.
 */
interface ReadyListener {
    fun onReady()
}
