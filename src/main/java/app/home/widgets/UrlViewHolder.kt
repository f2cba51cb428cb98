/*
 * Row holder that only keeps a URL item binding, a deep-link router and a session store; it
 * defines no binding logic.
 */
package app.home.widgets

import app.actions.DeepLinkRouter
import app.continuation.SessionStore
import androidx.recyclerview.widget.RecyclerView
import databinding.UrlItemBinding

class UrlViewHolder(
    val binding: UrlItemBinding,
    val urlNavigator: DeepLinkRouter,
    val sharedPrefsStorage: SessionStore
) : RecyclerView.ViewHolder(binding.root)
