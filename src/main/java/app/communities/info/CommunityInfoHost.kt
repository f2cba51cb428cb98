package app.communities.info

/** An activity that shows a [CommunityInfoFragment]. */
interface CommunityInfoHost
