/*
 * Turns a count from the home model into a bottom-bar badge update and can be called as an
 * observer.
 */
package home

import com.quaranix.messenger.android.databinding.ActivityHomeBinding

/**
 * Shows a count as the number on a bottom-bar tab's badge, and removes the badge at 0. [kind] picks
 * the count: 0 unread messages and 3 missed chat items (chats tab), 1 unread notifications and
 * 4 the workflow outbox (more tab), 2 pending feed content (feeds tab).
 */
class TabObserverBinding(private val binding: ActivityHomeBinding, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Kinds other than 0, 2 and 3 fall to the more tab, so 1, 4 and any unknown kind share it.
        val tab = when (kind) {
            0, 3 -> HomeTab.CHANNELS
            2 -> HomeTab.FEEDS
            else -> HomeTab.MORE
        }
        // A tab the user's permissions leave out has no item to mark.
        if (binding.navView.menu.findItem(tab.tabId) == null) return
        // A null value counts as 0 and removes the badge.
        val count = value as Int? ?: 0
        if (count > 0) {
            // For example, 7 unread messages put 7 on the chats item, and the badge is made on
            // first use.
            binding.navView.getOrCreateBadge(tab.tabId).number = count
        } else {
            binding.navView.removeBadge(tab.tabId)
        }
    }
}
