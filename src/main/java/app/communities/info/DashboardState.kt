package app.communities.info

/** The activity component as CommunityDetailsActivity's injector sees it (g6.ActivityComponentImpl implements it). */
interface DashboardState
