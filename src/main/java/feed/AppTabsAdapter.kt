/*
 * Feeds a ViewPager2 with one fragment per app, in the order add is called. Each page's class is
 * chosen from the app's tab key, and its arguments are built from the app and the feed's fixed
 * details. onPageSelected records the tag of the selected page, so the host can find that page in
 * the fragment manager.
 */
package feed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.communities.info.CommunityInfoFragment
import app.documents.DocumentsFragment
import app.enummap.HomeNotificationsFragment
import app.feed2.FeedType
import app.reactions2.TimelineFragment
import app.wiki.WikiAppFragment
import com.quaranix.messenger.android.feature.apps.form.FormAppFragment
import com.quaranix.messenger.android.io.model.receive.AppResponse
import cybetor.CybeTorFragment
import tabs.FeedTab

/**
 * The pages of a feed screen's tabs, one per app the sender offers, in the order they are added.
 * Each page gets the sender's and the app's ids (and the feed's details) as its arguments.
 */
class AppTabsAdapter(
    private val fragment: Fragment,
    private val feedType: FeedType,
    private val senderName: String?,
    private val senderAvatarNeedsKeyInvalidation: String?,
    private val showAddPostButton: Boolean,
) : FragmentStateAdapter(fragment) {

    /**
     * Open for reading by position; adding through add keeps the pager told of each insert.
     */
    val items = mutableListOf<AppResponse>()

    /** The fragment manager's tag of the selected page ("f" and its item id), once one is selected. */
    var currentFragmentTag: String? = null

    fun add(app: AppResponse) {
        items += app
        // The new app is last: the third app added goes to position 2.
        notifyItemInserted(items.size - 1)
    }

    fun getItem(position: Int): AppResponse = items[position]

    fun getApp(position: Int): AppResponse = items[position]

    /** The position of the tab's app, or -1 when the sender has no such app. */
    fun indexOf(tab: FeedTab): Int = items.indexOfFirst { it.key == tab.key }

    fun onPageSelected(position: Int) {
        // Matches the tag FragmentStateAdapter gives its fragments; by default the item id is the
        // position, so page 2 gives "f2".
        currentFragmentTag = "f" + getItemId(position)
    }

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        val tabApp = items[position]
        // Uses the app's own sender id, else the host fragment's "senderId" argument, else an
        // empty string.
        val senderId = tabApp.senderId ?: fragment.arguments?.getString("senderId").orEmpty()
        // Unknown keys fall to the else branch.
        val page = when (FeedTab.fromKey(tabApp.key)) {
            FeedTab.TIMELINE, FeedTab.STORIES -> TimelineFragment()
            FeedTab.BLOG -> app.feed2.NewsFragment()
            FeedTab.WIKI -> WikiAppFragment()
            FeedTab.FILE_LIBRARY -> DocumentsFragment()
            FeedTab.FORM -> FormAppFragment()
            FeedTab.PAGE_INFO -> CybeTorFragment()
            FeedTab.COMMUNITY_INFO -> CommunityInfoFragment()
            FeedTab.NOTIFICATIONS -> HomeNotificationsFragment()
            // Apps without a screen of their own (all apps, profile, custom content, homepage)
            // open in the app screen.
            else -> FormAppFragment()
        }
        // The app id goes under both appId and wikiAppId, so a page can read whichever key it
        // expects.
        page.arguments = bundleOf(
            // None for the home feed: its timeline is then the user's personal one.
            "senderId" to senderId.ifEmpty { null },
            "appId" to tabApp.id,
            "wikiAppId" to tabApp.id,
            "rootFolderId" to tabApp.rootFolderId,
            "feedType" to feedType,
            "senderName" to senderName,
            "senderAvatar" to senderAvatarNeedsKeyInvalidation,
            "showAddPostButton" to showAddPostButton,
            "loadPerApp" to tabApp.id.isNotEmpty(),
            "nonNativeApp" to tabApp,
        )
        return page
    }
}
