/*
 * Handles clicks on a news row, chosen by the field code. Code 0 passes the row's item to the
 * fragment's onItemClicked. Any other code switches the fragment's view model to the sender's page
 * and starts loading it.
 */
package app.feed2

import android.view.View
import kotlinx.coroutines.launch
import app.dispatch.MemberRowViewHolder as ListItemHolder
import app.news.NewsListItem

class NewsItemClickListener(
    val holder: ListItemHolder,
    val adapter: NewsItemAdapter,
    val field: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (field) {

            // A holder with no item ignores the click.
            0 -> (holder.item as NewsListItem?)?.let { item ->
                (adapter.newsItemClickedHandler as NewsFragment).onItemClicked(item)
            }

            else -> (holder.item as NewsListItem?)?.let { item ->
                val handler = adapter.newsItemClickedHandler
                val selectedPageId = item.news.senderId
                val model = (handler as NewsFragment).viewModel

                // Only load the sender's page when it differs from the one already selected.
                if (selectedPageId != null && model.selectedPageId != selectedPageId) {
                    model.selectedPageId = selectedPageId
                    // The loading flag is posted before the load coroutine starts.
                    model.isLoading.postValue(true)
                    model.launch { model.loadPage(selectedPageId) }
                }
            }
        }
    }
}
