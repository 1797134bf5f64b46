package cc.readlater.history

import android.view.View
import cc.readlater.network.article.Article

/**
 * Wraps two lambdas so a data-binding layout can call onClick and the row can call onLongClick.
 */
class ArticleListener(
    val clickListener: (Article) -> Unit, val longClickListener: (View, Article) -> Unit
) {
    fun onClick(article: Article) = clickListener(article)

    fun onLongClick(view: View, article: Article) = longClickListener(view, article)
}
