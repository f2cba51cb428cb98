/*
 * Carries out what the home screen's model asks for, with one instance per fixed kind, each
 * casting the new value to the type that kind expects. Kinds 4 and above 10 have no branch and do
 * nothing.
 */
package home

import android.content.Intent
import app.data.ChannelEntity
import app.data.Contact
import com.quaranix.messenger.android.feature.createchannel.single.CreateChannelActivity
import com.quaranix.messenger.android.feature.home.HomeActivity

/**
 * The home screen's observers of its model; [kind] picks what a new value does:
 * 0 tracks the named event, 1 opens the new-chat screen, 2 opens the chat with the given id,
 * 3 opens a chat that was just created, 5 selects the given tab, 6 and 7 mark the feeds and
 * timeline tabs while they have pending content, 8 and 9 reload the pending counts (when counting
 * is turned on, and when the unread counts changed), 10 shows the user's picture in the toolbar.
 */
class HomeObserver(private val activity: HomeActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // The value must be the event's name as a String.
            0 -> activity.mixpanelManager.trackEvent(value as String)
            // Only a value of exactly true opens the screen, so false or null do nothing.
            1 -> if (value == true) {
                activity.navigator.startActivity(Intent(activity, CreateChannelActivity::class.java))
            }
            // Needs a String id; the chat opens with the flag set to true, unlike a just-created
            // chat.
            2 -> activity.navigator.openChannelById(value as String, true)
            3 -> activity.navigator.openChannelEntity(value as ChannelEntity, false)
            5 -> activity.binding.navView.selectedItemId = (value as HomeTab).tabId
            // Any count above zero shows the mark, and zero clears it.
            6 -> activity.updateTabBadge(HomeTab.FEEDS, (value as Int) > 0)
            7 -> activity.updateTabBadge(HomeTab.TIMELINE, (value as Int) > 0)
            // Only true reloads the counts; false leaves them alone.
            8 -> if (value == true) activity.refreshPendingCounts()
            // Every change reloads the counts, whatever its value.
            9 -> activity.refreshPendingCounts()
            // A null contact leaves the toolbar picture as it was.
            10 -> (value as Contact?)?.let { contact ->
                val avatar = activity.toolbarBinding.homeFragmentToolbarAvatar
                activity.contactImageLoader.showContactImage(contact, avatar, null)
            }
        }
    }
}
