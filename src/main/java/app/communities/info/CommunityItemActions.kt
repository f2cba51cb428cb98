package app.communities.info

import app.data.Community

/** Told of the actions on a community shown on its details screen. */
interface CommunityItemActions {
    fun onCommunityClicked(item: Community)
    fun onRequestClicked(item: Community)
    fun onLeaveClicked(item: Community)
    fun onAcceptInviteClicked(item: Community)
    fun onDeclineInviteClicked(item: Community)
    fun onJoinClicked(item: Community)
}
