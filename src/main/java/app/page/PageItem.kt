package app.page

import app.data.PageEntity
import app.list.ListItem

/**
 * General list item class for [PageEntity].
 */
data class PageItem(
    val page: PageEntity
) : ListItem() {
    /**
     * The page id is the list key, so two items with the same page are treated as the same entry.
     */
    override fun getKey(): Any? = page.id
}
