package app.communities.info

/** How a community is labelled for the user: whether it is protected and whether the user can still join it. */
data class CommunityFlags(val isProtected: Boolean, val canJoin: Boolean)
