/*
 * Feeds a RecyclerView from lists of Article submitted to ListAdapter, which compares each new
 * list with the old one using ArticleDiffCallback. onCreateViewHolder inflates a row binding, and
 * onBindViewHolder hands the row its article and the adapter's single ArticleListener. Taps reach
 * the listener through the layout's binding, while the long press is wired once per holder and
 * reads the binding's values when it fires.
 */
package cc.readlater.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cc.readlater.databinding.ListItemArticleBinding
import cc.readlater.network.article.Article

/**
 * Article rows for the waiting, history and favourite lists.
 */
class ArticleAdapter(val clickListener: ArticleListener) :
    ListAdapter<Article, ArticleAdapter.ViewHolder>(ArticleDiffCallback()) {
    /**
     * The constructor is private, so holders come only from from(), each with a freshly inflated
     * binding.
     */
    class ViewHolder private constructor(val binding: ListItemArticleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Article, clickListener: ArticleListener) {
            binding.article = item
            binding.clickListener = clickListener
            // Applies the values now rather than on the next frame, so a recycled row does not
            // briefly show its previous article.
            binding.executePendingBindings()
        }

        init {
            // Reads the binding's current values, so it follows each rebind.
            binding.root.setOnLongClickListener { view ->
                binding.clickListener!!.onLongClick(view, binding.article!!)
                // Returning true consumes the long press.
                true
            }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                // attachToRoot is false because RecyclerView adds the row itself; the parent still
                // supplies the layout params.
                val binding = ListItemArticleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }
}

class ArticleDiffCallback : DiffUtil.ItemCallback<Article>() {
    override fun areItemsTheSame(oldItem: Article, newItem: Article): Boolean {
        // Rows with equal ids count as one item; only for those pairs does equals then decide
        // whether the row is rebound.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Article, newItem: Article): Boolean {
        return oldItem == newItem
    }
}
