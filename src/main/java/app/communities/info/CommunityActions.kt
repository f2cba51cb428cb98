/*
 * Callbacks that CommunityAdapter calls from a row's binding and taps; each receives that row's
 * Community, so an implementation needs no position lookup.
 */
package app.communities.info

import app.data.Community

/** Told of what the user does on a row of a community list. */
interface CommunityActions {
    fun openCommunity(item: Community)
    /** The row's button: join, request or leave, by the membership the community has. */
    fun onCommunityPrimaryAction(item: Community)
    fun onCommunityAccepted(item: Community)
    fun onCommunityDeclined(item: Community)
    fun onCommunityLeft(item: Community)
    /** A row came into view; its community's image can be fetched. */
    fun loadCommunity(item: Community)
}
