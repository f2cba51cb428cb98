/*
 * Callback for a community chosen in a list.
 */
package communities

import app.communities.info.CommunityItem

/** Told when the user picks a community from a list. */
interface CommunityItemListener {
    fun onCommunityClick(item: CommunityItem)
}
