/*
 * LoadPersonalFeedTask picks the page info tab only for PAGE_TIMELINE.
 */
package app.feed2

/** The feed a timeline screen shows; passed to the screens as the "feedType" argument. */
enum class FeedType {
    PERSONAL_TIMELINE,
    PAGE_TIMELINE,
    USER_TIMELINE,
    COMMUNITY_TIMELINE,
    SUPPORT_TIMELINE,
    NOTIFICATIONS,
}
