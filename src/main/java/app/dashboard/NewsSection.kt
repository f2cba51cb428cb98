/*
 * Keys a news section by its news item's id, so each item gives its own key.
 */
package app.dashboard

import app.data.NewsItem

/** A dashboard section that shows one news item; a tap on it opens that item. */
class NewsSection(@JvmField val news: NewsItem) : DashboardSection {
    override fun key(): String = news.id
}
