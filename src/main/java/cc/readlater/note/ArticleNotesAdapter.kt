/*
 * Shows ArticleNotes in a RecyclerView through ListAdapter, which diffs submitted lists with
 * ArticleDiffCallback and then calls onCreateViewHolder and onBindViewHolder. Each holder inflates
 * ListItemArticleNotesBinding, stores the item and listener in the binding, lets NotesRender
 * adjust the views, and then flushes the bindings. Long presses are wired once per holder and read
 * the item and listener back from the binding.
 */
package cc.readlater.note

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cc.readlater.databinding.ListItemArticleNotesBinding
import cc.readlater.network.note.ArticleNotes

class ArticleNotesAdapter(
    val clickListener: ArticleNotesListener,
    val notesRender: NotesRender
) :
    ListAdapter<ArticleNotes, ArticleNotesAdapter.ViewHolder>(ArticleDiffCallback()) {
    class ViewHolder private constructor(val binding: ListItemArticleNotesBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: ArticleNotes,
            clickListener: ArticleNotesListener,
            notesRender: NotesRender
        ) {
            binding.articleNotes = item
            binding.clickListener = clickListener
            notesRender.render(binding, item)
            // Applies bindings immediately rather than on the next frame, so a recycled row does
            // not briefly show its previous item.
            binding.executePendingBindings()
        }

        init {
            // Set once per holder, this handler reads the last bound item and listener, so it
            // relies on bind having run first; returning true consumes the press.
            binding.root.setOnLongClickListener { view ->
                binding.clickListener!!.onLongClick(view, binding.articleNotes!!)
                true
            }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                // Passing false leaves attaching the row to RecyclerView, while parent still
                // supplies the layout params.
                val binding = ListItemArticleNotesBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, clickListener, notesRender)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }
}
