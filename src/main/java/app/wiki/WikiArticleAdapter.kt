/*
 * Shows a paged list of wiki articles as rows, each with its title, an article count when
 * positive, and a click handler. Rows are diffed through the companion's callback, inflated bound
 * to the parent's lifecycle owner, and filled from the item at their position.
 */
package app.wiki

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import databinding.WikiArticleItemBinding
import app.content.TranslationsRepository

class WikiArticleAdapter(
    private val onClickWiki: OnClickWiki,
    private val translationsRepository: TranslationsRepository
) : PagedListAdapter<WikiArticle, WikiArticleViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: WikiArticleViewHolder, position: Int) {
        val viewHolder = holder
        // A null item leaves the row as it was bound before.
        getItem( position)?.let { item ->
            viewHolder.binding.run {
                wikiPreviewTitle.text = item.title

                // A null count leaves the count view's visibility as it was on a recycled row,
                // while zero or less hides it.
                item.wikiArticles?.toInt()?.let {
                    if(it > 0) {
                        txtWikiArticles.visibility = View.VISIBLE
                        articleCountText = translationsRepository.translate(R.string.wiki_article_count, it)
                    } else {
                        txtWikiArticles.visibility = View.GONE
                    }
                }

                root.setOnClickListener { viewHolder.onClickWiki.invoke(item) }
                executePendingBindings()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WikiArticleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = WikiArticleItemBinding.inflate(inflater, parent, false).apply {
            // The lifecycle owner lets the binding's live data expressions keep the row updated.
            lifecycleOwner = parent.findViewTreeLifecycleOwner()
        }
        return WikiArticleViewHolder(this, binding, onClickWiki)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WikiArticle>() {
            // Items count as the same only when fully equal, so any change to an article is
            // treated as a removal and an insertion, not an update.
            override fun areItemsTheSame(oldItem: WikiArticle, newItem: WikiArticle) = oldItem == newItem

            override fun areContentsTheSame(oldItem: WikiArticle, newItem: WikiArticle) = oldItem == newItem
        }
    }
}
