/*
 * Declares how one article and its notes fill a list-item binding.
 */
package cc.readlater.note

import cc.readlater.databinding.ListItemArticleNotesBinding
import cc.readlater.network.note.ArticleNotes

interface NotesRender {
    fun render(binding: ListItemArticleNotesBinding, articleNotes: ArticleNotes): Unit
}
