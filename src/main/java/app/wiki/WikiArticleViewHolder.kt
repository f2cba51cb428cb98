/*
 * Holds a row's binding, its adapter and the click handler the adapter passes in.
 */
package app.wiki

import androidx.recyclerview.widget.RecyclerView
import databinding.WikiArticleItemBinding

class WikiArticleViewHolder(
    val adapter: WikiArticleAdapter,
    val binding: WikiArticleItemBinding,
    val onClickWiki: OnClickWiki
) : RecyclerView.ViewHolder(binding.root)
