/*
 * Sorts view clicks into single or double by timing. A click less than 300 ms after the previous
 * click goes to onDoubleClick, and any other click goes to onSingleClick.
 */
package cc.readlater.home

import android.view.View
import java.util.Calendar

abstract class DoubleClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    private val DOUBLE_CLICK_TIME_DELTA: Long = 300 //milliseconds

    override fun onClick(v: View) {
        val clickTime = Calendar.getInstance().timeInMillis
        if ((clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA)) {
            onDoubleClick(v)
        } else {
            onSingleClick(v)
        }
        // This is recorded after every click, so three quick taps give one single click and then
        // two double clicks.
        lastClickTime = clickTime
    }

    abstract fun onDoubleClick(v: View)
    abstract fun onSingleClick(v: View)
}
