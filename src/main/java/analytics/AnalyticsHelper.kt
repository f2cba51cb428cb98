package analytics

/**
 * The app graph's analytics helper (analyticsHelperProvider), injected into HomeActivity,
 * CreatePollOrKudosActivity, LaunchpadActivity and MediaPlaybackService; no file calls a member.
 */
class AnalyticsHelper
