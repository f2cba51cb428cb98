/*
 * Callback that receives the page item the user picked from a list.
 */
package pages

import app.page.PageItem

/** Told when the user picks a page from a list. */
interface PageItemListener {
    fun onPageClick(pageItem: PageItem)
}
