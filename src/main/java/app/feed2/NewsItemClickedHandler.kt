/*
 * One call per tap, carrying the tapped row's list item.
 */
package app.feed2

import app.news.NewsListItem

/** Takes the taps on the rows of a news list. */
interface NewsItemClickedHandler {
    fun onItemClicked(item: NewsListItem)
}
