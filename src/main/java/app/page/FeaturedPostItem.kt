/*
 * Implemented by whoever handles a page row's click; it receives that row's page.
 */
package app.page

import app.data.PageEntity

/** Told when a page of a list is clicked. */
interface FeaturedPostItem {
    fun onPageClicked(pageItem: PageEntity)
}
