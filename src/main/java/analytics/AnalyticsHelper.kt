/*
 * Writes analytics events to the log. A screen view becomes a "screen_view" event with one
 * "screen" parameter.
 */
package analytics

import timber.log.Timber

/**
 * The app graph's analytics helper (analyticsHelperProvider), injected into HomeActivity,
 * CreatePollOrKudosActivity, LaunchpadActivity and MediaPlaybackService; the search screen logs
 * its screen views and events through it. The analytics service is not rebuilt: each event is
 * written to the log and sent nowhere.
 */
class AnalyticsHelper {

    fun trackScreen(screenName: String) = logEvent("screen_view", AnalyticsParams.from(mapOf("screen" to screenName)))

    fun logEvent(eventName: String, params: AnalyticsParams) {
        // Logs at info level under the tag "Analytics", with the event name followed by the
        // parameter map.
        Timber.tag("Analytics").i("%s %s", eventName, params.values)
    }
}
