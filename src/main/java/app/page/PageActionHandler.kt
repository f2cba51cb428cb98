/*
 * Implemented by a page list's owner to act on follow-button taps.
 */
package app.page

import app.data.PageEntity

/** Told when the follow button of a page row is clicked. */
interface PageActionHandler {
    fun onFollowClicked(item: PageEntity)
}
