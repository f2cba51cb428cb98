/*
 * Routes clicks from many screens through one View.OnClickListener. The action code fixed at
 * construction picks a branch of onClick. That branch casts the two captured values to the types
 * it expects, then calls into the matching fragment, adapter, view model or router. The listener
 * holds no state beyond its three constructor values, so one instance can serve repeated clicks on
 * the same view. The constructor accepts Any?, so a mismatched pairing of action and values only
 * fails with a ClassCastException when the view is clicked. Several branches launch coroutines
 * instead of finishing the work inside the click, and two of them delay collapsing a bottom sheet.
 */
package app.search

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.actions.DeepLinkRouter
import app.actions.Navigator
import app.activity.ActionClickListener
import app.apps.AppViewHolder
import app.comments.subscribe.DetailState
import app.comments.subscribe.EventDetailFragment
import app.comments.subscribe.PraiseDetailFragment
import app.data.ArticleModel
import app.data.Contact
import app.data.ContactList
import app.data.ImageWidgetSettings
import app.data.LinkWidgetSettings
import app.data.NotificationEntity
import app.data.TimelineItem
import app.data.UserProfile
import app.databinding.ItemContactBinding
import app.databinding.NewsDetailsBinding
import app.enummap.HomeNotificationsFragment
import app.enummap.NotificationsAdapter
import app.extensions.fadeOut
import app.extensions.hideKeyboard
import app.feed2.HomeContactsListFragment
import app.feed2.LoadContactsCoroutine
import app.home.widgets.ArticleViewHolder
import app.home.widgets.UrlViewHolder
import app.keyboard.isKeyboardOpen
import app.launchpad.ResultItem
import app.launchpad.SearchType
import app.logging.Logger
import app.mapping.toResponses
import app.messages.showToast
import app.network.isNetworkAvailable
import app.news.NewsDetailsFragment
import app.notifications.NotificationViewHolder
import app.page.MenuNavigationsFragment
import app.persistence.schema.ItemReaction
import app.reactions2.CommentsBookingAdapter
import app.reactions2.ImageTileAdapter
import app.reactions2.ReactionsViewHolder
import app.reactions2.TimelineFragment
import app.reactions2.VideoTileAdapter
import app.sheets.ActionSheet
import app.teaser.TeaserSlideFragment
import app.urls.isAValidUrl
import app.urls.resolveLauncherTemplate
import app.urls.toAbsoluteUrl
import app.widgets.ImageWidgetView
import app.widgets.LinkWidgetView
import app.widgets.MediaWidgetView
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.WidgetMediaFileResponse
import com.quaranix.messenger.android.io.persistence.data.TeaserSlide
import com.quaranix.messenger.android.views.SocialComponents2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

// ============================================================================
// ClickDispatcher: one shared click listener; [action] selects the handler
// that runs with the two captured values [first] and [second].
// ============================================================================

internal class ClickDispatcher(
    private val action: Int,
    private val first: Any?,
    private val second: Any?
) : View.OnClickListener {
    // Always uses action 12; the binding is not kept
    constructor(binding: ItemContactBinding, fragment: MenuNavigationsFragment, contact: Contact) : this(12, fragment, contact)

    /**
     * Called once per click on the UI thread. The view argument is only used by action 15, which
     * passes it on to the wrapped listener.
     */
    override fun onClick(view: View) {
        // The branch depends on action alone. The order of the captured values changes between
        // branches: in some, first is the host and second the data, and in others it is the
        // reverse (compare actions 2 and 3).
        when (action) {
            0 -> { // search result: hand the selected type to the search screen
                // The item is later cast to SearchType, so a ResultItem of another subtype fails
                // there. The adapter's clickListener must be the SearchFragment itself.
                val adapter = first as FilteredResultsAdapter
                val item = second as ResultItem
                (adapter.clickListener as SearchFragment).onSearchTypeSelected(item as SearchType)
            }
            1 -> { // put the text into the search view and submit it
                // If the menu item or its action view is missing, the safe calls make this a
                // no-op. Passing true to setQuery also submits the query, so the search view's
                // query listener runs as well.
                val fragment = first as SearchFragment
                val query = second as String
                (fragment.searchMenuItem?.actionView as SearchView?)?.setQuery(query, true)
            }
            2 -> { // teaser slide: open its link
                val slide = first as TeaserSlide
                val slideFragment = second as TeaserSlideFragment
                // A slide without a url ignores the click. Otherwise the url is resolved with the
                // fragment settings' base url before the router gets it.
                slide.url?.let {
                    slideFragment.router.openUrl(it.resolveLauncherTemplate(slideFragment.settings.baseUrl()))
                }
            }
            3 -> { // image widget: open its url
                val widgetView = first as ImageWidgetView
                val settings = second as ImageWidgetSettings
                (widgetView.router as DeepLinkRouter).openUrl(settings.url)
            }
            4 -> { // media widget: show the files starting at the first one
                val widgetView = first as MediaWidgetView
                val files = second as ArrayList<WidgetMediaFileResponse>
                // Index 0 starts the viewer at the first file. Each response is mapped with
                // MediaWidgetView.toMediaItem, so the viewer sees the files in the same order.
                widgetView.navigator.openMedia(0, files.map { MediaWidgetView.toMediaItem(it) })
            }
            5 -> { // link widget: open the link in another app
                val settings = first as LinkWidgetSettings
                val widgetView = second as LinkWidgetView
                // A null link ignores the click.
                settings.link?.let { link ->
                    val navigator = widgetView.navigator as Navigator
                    val url = link.toAbsoluteUrl()
                    // ACTION_VIEW with the absolute url lets the system choose which app handles
                    // it.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Any exception from starting the activity, for example when no app can handle
                    // the url, is only logged. The failure does not propagate out of the click.
                    try {
                        navigator.startActivity(intent)
                    } catch (e: Exception) {
                        Logger.log("Could not be opened")
                    }
                }
            }
            7 -> { // home screen: select the contact, else wait for the view model
                val activity = first as HomeActivity
                val contact = second as Contact
                // If selecting the contact throws, the activity starts observing chatEvents
                // instead. The activity is the lifecycle owner, so that observer lasts as long as
                // the activity.
                try {
                    activity.navigator().setSelected(contact.id, true)
                } catch (e: Exception) {
                    activity.viewModel().chatEvents.observe(activity) { activity.onChatEvent(it) }
                }
            }
            8 -> { // home screen: reload the contact list
                val activity = first as HomeActivity
                val fragment = second as HomeContactsListFragment
                // The refresh runs in a coroutine launched on the activity, so the click returns
                // before the contacts are reloaded.
                activity.launch {
                    fragment.refreshContacts()
                }
            }
            9 -> { // contacts: pass the contacts on
                val contactsView = first as LoadContactsCoroutine
                val contactList = second as ContactList
                // The contacts are mapped with toResponses before the adapter receives them.
                contactsView.adapter.submitContacts(contactList.contacts.toResponses())
            }
            10 -> { // article: open the author's profile
                val holder = first as ArticleViewHolder
                val article = second as ArticleModel
                // The author may be null. The profile is then built with a null name and image,
                // but it still carries the article's own authorId.
                val author = article.details.author
                holder.navigator.openProfile(UserProfile(article.authorId, author?.displayName, author?.imageUrl))
            }
            11 -> { // url preview: open the url if it is valid
                val url = first as String
                val holder = second as UrlViewHolder
                // Strings that fail isAAValidUrl are ignored without any feedback.
                if (url.isAValidUrl()) {
                    holder.urlNavigator.openUrl(url)
                }
            }
            12 -> { // contact: select it, show a message on failure
                val fragment = first as MenuNavigationsFragment
                val contact = second as Contact
                // runCatching catches any failure of the selection and shows a toast with a fixed
                // string resource id instead.
                runCatching { fragment.navigator().setSelected(contact.id, true) }.onFailure {
                    // fragment.activity is null once the fragment is detached, and the toast is
                    // then skipped.
                    fragment.activity?.showToast(2131952648)
                }
            }
            13 -> { // comments sheet: expand it, or hide the keyboard and collapse it
                val binding = first as NewsDetailsBinding
                val fragment = second as NewsDetailsFragment
                // Only the expanded and collapsed states act. A click while the sheet is dragging,
                // settling or hidden does nothing.
                val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
                when (bottomSheetBehavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // The keyboard hide is requested first. The collapse is posted 200 ms
                        // later rather than run at once, so the two happen in that order.
                        if (isKeyboardOpen(fragment.activity)) {
                            // The child fragment in rightFragment must be a CommentsFragment. A
                            // null or different fragment fails the cast.
                            val commentsFragment = fragment.childFragmentManager.findFragmentById(R.id.rightFragment) as CommentsFragment
                            commentsFragment.binding().inputBox.hideKeyboard()
                        }
                        val targetFragment = fragment.childFragmentManager.findFragmentById(R.id.rightFragment) as CommentsFragment
                        // The runnable is posted on the input box. It looks up the behavior again
                        // when it fires, after the delay.
                        targetFragment.binding().inputBox.postDelayed({
                            BottomSheetBehavior.from(binding.bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
                        }, 200L)
                    }
                    // A collapsed sheet is expanded immediately, with no keyboard handling.
                    BottomSheetBehavior.STATE_COLLAPSED -> bottomSheetBehavior.state = 3
                }
            }
            14 -> { // notification: let the view model handle it
                val holder = first as NotificationViewHolder
                val adapter = second as NotificationsAdapter
                // A holder with no bound notification ignores the click.
                val notification = holder.notification as NotificationEntity?
                notification?.let {
                    val fragment = adapter.listener as HomeNotificationsFragment
                    val viewModel = fragment.viewModel()
                    // Opening the notification runs in a coroutine on the view model, so the click
                    // returns at once.
                    viewModel.launch {
                        viewModel.openNotification(notification)
                    }
                }
            }
            15 -> { // action sheet: run the action, then close the sheet
                // The wrapped listener gets the same view and runs before close. If it throws,
                // close is never reached and the sheet stays open.
                val sheet = first as ActionSheet
                (second as ActionClickListener).onClick(view)
                sheet.close(1)
            }
            16 -> { // show the reactions of the own reaction
                val adapter = first as ImageTileAdapter
                val holder = second as ReactionsViewHolder
                // ownReaction is read at click time, not when the listener was created, so it
                // reflects the adapter's current state. A null reaction ignores the click.
                val reaction = adapter.ownReaction
                if (reaction != null) {
                    (holder.host as TimelineFragment).showReactions(reaction)
                }
            }
            17 -> { // toggle a reaction
                // Here first is the reaction and may be null, in which case the click does
                // nothing. Actions 19, 21, 22 and 24 follow the same pattern with other adapter
                // types.
                val reaction = first as ItemReaction?
                val adapter = second as ImageTileAdapter
                if (reaction != null) {
                    adapter.reactionHandler.toggle(reaction)
                }
            }
            18 -> { // timeline hint: dismiss it
                val fragment = first as TimelineFragment
                val textView = second as TextView
                val viewModel = fragment.viewModel()
                // Dismissing the hint runs asynchronously. The fade-out and header update below
                // happen right away without waiting for it.
                viewModel.launch {
                    viewModel.dismissHint()
                }
                textView.fadeOut()
                fragment.updateHeader()
            }
            19 -> { // toggle a reaction
                val reaction = first as ItemReaction?
                val adapter = second as CommentsBookingAdapter
                if (reaction != null) {
                    adapter.reactionHandler.toggle(reaction)
                }
            }
            20 -> { // open the item's details
                val adapter = first as CommentsBookingAdapter
                val item = second as TimelineItem
                // Only the item's id is passed on, not the item.
                adapter.itemActions.openDetails(item.id)
            }
            21 -> { // toggle a reaction
                val reaction = first as ItemReaction?
                val adapter = second as ImageTileAdapter
                if (reaction != null) {
                    adapter.reactionHandler.toggle(reaction)
                }
            }
            22 -> { // toggle a reaction
                val reaction = first as ItemReaction?
                val adapter = second as VideoTileAdapter
                if (reaction != null) {
                    adapter.reactionHandler.toggle(reaction)
                }
            }
            23 -> { // open the item's details
                val adapter = first as VideoTileAdapter
                val item = second as TimelineItem
                // Same as action 20, but for the video tile adapter.
                adapter.itemActions.openDetails(item.id)
            }
            24 -> { // toggle a reaction
                val reaction = first as ItemReaction?
                val adapter = second as ImageTileAdapter
                if (reaction != null) {
                    adapter.reactionHandler.toggle(reaction)
                }
            }
            25 -> { // app entry: pass the app on
                val holder = first as AppViewHolder
                val appResponse = second as AppResponse
                // The AppResponse is passed to the holder's listener unchanged.
                holder.listener.onAppClicked(appResponse)
            }
            26 -> { // comments sheet: expand it, or hide the keyboard and collapse it
                val timelineDetailsActivity = first as TimelineDetailsActivity
                val commentsFragment = second as CommentsFragment
                // Same expand/collapse toggle as action 13. Here the sheet comes from the
                // activity's binding, and the comments fragment is captured directly instead of
                // being looked up.
                val bottomSheetBehavior = BottomSheetBehavior.from(timelineDetailsActivity.binding().bottomSheet)
                when (bottomSheetBehavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (isKeyboardOpen(timelineDetailsActivity)) {
                            commentsFragment.binding().inputBox.hideKeyboard()
                        }
                        commentsFragment.binding().inputBox.postDelayed({
                            BottomSheetBehavior.from(timelineDetailsActivity.binding().bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
                        }, 200L)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> bottomSheetBehavior.state = 3
                }
            }
            27 -> { // timeline item: like it, passing whether the network is available
                val timelineDetailsActivity = first as TimelineDetailsActivity
                val socialComponents2 = second as SocialComponents2
                // Nothing happens while the details activity has no state or no item yet.
                timelineDetailsActivity.timelineState?.item?.let { item ->
                    val viewModel = timelineDetailsActivity.viewModel()
                    // Network availability is checked once at click time, from the container's
                    // context. That value is passed to toggleLike and not checked again.
                    val online = socialComponents2.getBinding().container.context.isNetworkAvailable()
                    // The like runs in the view model's own scope, so the click returns before it
                    // finishes.
                    viewModel.scope.launch {
                        viewModel.toggleLike(item, online)
                    }
                }
            }
            28 -> { // like click
                val fragment = first as PraiseDetailFragment
                val item = second as TimelineItem
                // Only the id goes to onLikeClicked, which is called directly rather than inside a
                // coroutine.
                fragment.viewModel().onLikeClicked(item.id)
            }
            else -> { // timeline item click, handled by the details activity
                // Any action value not matched above lands here. For those values, first must be
                // an EventDetailFragment and second a DetailState.
                val fragment = first as EventDetailFragment
                val detailState = second as DetailState
                // The handler must be a TimelineDetailsActivity. Any other type fails the cast
                // below.
                val handler = fragment.onClickDetailsTimelineItem
                val timelineItem = detailState.itemState.item
                (handler as TimelineDetailsActivity).openTimelineItem(timelineItem)
            }
        }
    }
}
