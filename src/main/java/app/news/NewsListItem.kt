/*
 * Keys rows by the article's id, so an edited article keeps its row identity.
 */
package app.news

import app.data.NewsItem
import app.list.ListItem

/** A row of a news list: one news article, told apart from the others by its id. */
data class NewsListItem(val news: NewsItem) : ListItem() {
    override val item: Any?
        get() = news

    override fun getKey(): Any? = news.id
}
