package cc.readlater.webview

/**
 * Told which selection menu item was chosen and the text selected at that moment.
 */
fun interface ActionSelectListener {
    fun onClick(title: String, selectText: String)
}
