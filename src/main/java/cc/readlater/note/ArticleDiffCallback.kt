/*
 * Tells a list differ which ArticleNotes are the same row, which needs both article id and URL to
 * match; equals then decides whether that row needs rebinding.
 */
package cc.readlater.note

import androidx.recyclerview.widget.DiffUtil
import cc.readlater.network.note.ArticleNotes

class ArticleDiffCallback : DiffUtil.ItemCallback<ArticleNotes>() {
    override fun areItemsTheSame(oldItem: ArticleNotes, newItem: ArticleNotes): Boolean {
        return oldItem.articleId == newItem.articleId && oldItem.articleUrl == newItem.articleUrl
    }

    override fun areContentsTheSame(oldItem: ArticleNotes, newItem: ArticleNotes): Boolean {
        return oldItem == newItem
    }
}
