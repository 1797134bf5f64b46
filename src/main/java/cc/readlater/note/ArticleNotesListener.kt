/*
 * Wraps two lambdas so the layout and adapter can forward a tapped or long-pressed ArticleNotes,
 * along with its view for long presses.
 */
package cc.readlater.note

import android.view.View
import cc.readlater.network.note.ArticleNotes

class ArticleNotesListener(
    val clickListener: (ArticleNotes) -> Unit, val longClickListener: (View, ArticleNotes) -> Unit
) {
    fun onClick(articleNotes: ArticleNotes) = clickListener(articleNotes)

    fun onLongClick(view: View, articleNotes: ArticleNotes) = longClickListener(view, articleNotes)
}
