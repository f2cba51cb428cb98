/*
 * Every method has an empty body, so calling one on a fragment that ignores it does nothing. The
 * host can call them in any order, whatever the fragment's type.
 */
package app.attachments

/**
 * What a home tab's host passes on to the feed fragment it shows: its page being selected,
 * unselected or selected again, and the notifications menu item's state. Each callback is
 * optional; a fragment overrides those it acts on.
 */
interface FeedFragmentCallbacks {
    fun onPageSelected() {}

    fun onPageUnselected() {}

    fun onPageReselected() {}

    /** The notifications item's content description (the unread count, read aloud). */
    fun setNotificationDescription(description: String) {}

    /** Switches the notifications item between its badged and plain icons. */
    fun updateNotificationIcon(hasNotifications: Boolean) {}
}
