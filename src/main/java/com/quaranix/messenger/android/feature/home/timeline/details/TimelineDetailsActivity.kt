/*
 * Shows one timeline item, with its content fragment in contentView above a bottom sheet
 * (fragmentContainer) that holds the CommentsFragment from fragment_host. onCreate wires the
 * toolbar, feeds the view model's comment LiveData into that fragment, hooks up the social action
 * buttons and starts loading the item. Each state the view model then emits goes through
 * renderState. renderState sizes the sheet, sets up the social bar, swaps in a content fragment
 * that fits the item's type, marks the item read and stores the item state in timelineState, which
 * details exposes. Back presses collapse a full-height expanded sheet before leaving the screen.
 */
package com.quaranix.messenger.android.feature.home.timeline.details

import app.comments.ToolbarBindingFunction
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.viewModels
import app.activity.DelegatingActivity as BaseActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.quaranix.messenger.android.databinding.ActivityTimelineDetailsBinding
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding
import feed.TimelineListItem
import java.util.Calendar
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse as Sender
import app.data.TimelineItem
import model.TimelineItemState
import app.links.openUrl
import android.content.Intent
import kotlinx.serialization.json.JsonObject
import post.LinkClickListener
import post.SenderClickListener
import timeline.TimelineItemListener
import timelinedetails.TimelineDetailsListener
import timelinedetails.TimelineDetailsState
import app.comments.subscribe.TimelineDetailsViewModel
import timelinedetails.TimelineEventFragment
import timelinedetails.TimelinePostFragment
import timelinedetails.TimelineSenderFragment
import timelinedetails.TimelineSimplePostFragment
import timelinedetails.TimelineStoryFragment
import timelinedetails.TimelineWikiFragment
import util.dpToPx
import viewbinding.viewBinding

/**
 * Implements the item, sender, details and link listener interfaces; the handlers below pass those
 * events on to the view model or the navigator.
 */
class TimelineDetailsActivity :
    BaseActivity(26),
    TimelineItemListener,
    SenderClickListener,
    TimelineDetailsListener,
    LinkClickListener {
    /**
     * Scoped to this activity through viewModels(), so the same instance outlives configuration
     * changes and is shared by every observer set up here.
     */
    val viewModel: TimelineDetailsViewModel by viewModels()
    /**
     * Holds the last item state that renderState rendered with an item; it stays null until then.
     */
    var timelineState: TimelineItemState? = null

    val binding by viewBinding(ActivityTimelineDetailsBinding::bind)

    /** The shown item's state (null until it is loaded), as the comments sheet's actions read it. */
    val details: TimelineItemState?
        get() = timelineState

    /**
     * These function forms return the same instances as the binding and viewModel properties.
     */
    fun binding(): ActivityTimelineDetailsBinding = binding

    fun viewModel(): TimelineDetailsViewModel = viewModel
    /**
     * The toolbar comes from its own binding; onCreate makes its toolbar the action bar and makes
     * its close button act as back.
     */
    private val toolbarBinding by viewBinding(ToolbarBindingFunction)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The comment id is read without a check, so a missing mainCommentId extra reaches
        // openComment as null.
        if (intent.getBooleanExtra("openSubComment", false)) {
            val commentId = intent.getStringExtra("mainCommentId")
            navigator.openComment(commentId, false, true)
        }

        setSupportActionBar(toolbarBinding.toolbar)
        toolbarBinding.closeButton.setOnClickListener { onBackPressed() }

        // Observing starts only after setSupportActionBar, so by the time titles arrive
        // supportActionBar is this toolbar.
        viewModel.title.observe(this) { supportActionBar?.title = it }

        // This is a hard cast. fragment_host must already hold a CommentsFragment, or onCreate
        // throws here.
        val commentsFragment = supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment

        // These observers use the fragment as their lifecycle owner, so updates reach it only
        // while it is active, and they are removed when it is destroyed.
        viewModel.comments.observe(commentsFragment) { commentsFragment.submitComments(it) }
        viewModel.commentsLoading.observe(commentsFragment) { commentsFragment.setLoading(it) }
        viewModel.commentsError.observe(commentsFragment) { commentsFragment.showError(it) }

        // Tapping the social bar expands the comments sheet only when the comment panel setting is
        // on and the screen is not a preview.
        if (viewModel.settings.isCommentPanelEnabled() && !viewModel.isPreview) {
            commentsFragment.binding.socialComponents.setOnClickListener {
                BottomSheetBehavior.from(binding.fragmentContainer).state = STATE_EXPANDED
            }
        }

        commentsFragment.binding.socialComponents.apply {
            setOnLikeClickListener { viewModel.toggleLike() }
            // The like count opens the list of who liked the item.
            setOnLikeCountListener {
                app.likes.LikesFragment().apply {
                    arguments = android.os.Bundle().apply {
                        // The item id is taken straight from the launching intent and may be null.
                        // key_type marks the target as a timeline item.
                        putString("key_id", intent.getStringExtra("timelineItemId"))
                        putString("key_type", com.quaranix.messenger.android.io.model.receive.TargetTypeEnum.TIMELINE_ITEM.value)
                    }
                }.show(supportFragmentManager, null)
            }
            setOnShareClickListener { viewModel.share() }
            setOnToggleSubscriptionClickListener { viewModel.toggleSubscription() }
            setOnToggleBookmarkClickListener { viewModel.toggleBookmark() }
        }

        // Whenever the sheet settles collapsed, the comment input is cleared, so a half-typed
        // comment does not come back when the sheet is reopened.
        BottomSheetBehavior.from(binding.fragmentContainer).addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == STATE_COLLAPSED) {
                        commentsFragment.clearInputBox()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            },
        )

        // Loading starts before state is observed. LiveData still hands the latest value to the
        // observer once it becomes active, so an early state is not lost.
        viewModel.loadTimelineItem()
        // With the openComments extra, the sheet opens expanded straight away, whatever the item
        // turns out to allow.
        if (intent.getBooleanExtra("openComments", false)) {
            BottomSheetBehavior.from(binding.fragmentContainer).state = STATE_EXPANDED
        }

        viewModel.state.observe(this) { renderState(it) }
        // deleted may be null, in which case nothing is observed. Any emission closes the screen.
        viewModel.deleted?.observe(this) { finish() }
        // A change to the subscription or the bookmark makes the options menu rebuild.
        viewModel.subscriptionChanged.observe(this) { invalidateOptionsMenu() }
        viewModel.bookmarkChanged.observe(this) { invalidateOptionsMenu() }
    }

    override fun onPause() {
        super.onPause()
        // On pause the view model gets the current epoch time in milliseconds. On resume it gets
        // 0L.
        viewModel.trackReadTime(Calendar.getInstance().timeInMillis)
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackReadTime(0L)
        // Comms items are reported under a different screen name from ordinary timeline posts.
        viewModel.analytics.trackScreen(
            if (viewModel.isComms) {
                "Comms post detail"
            } else {
                "Timeline post detail"
            },
        )
    }

    override fun onItemSelected(timelineItem: TimelineListItem) {
        // Both the item and its social state are refreshed from the selected list entry.
        viewModel.refreshItem(timelineItem.item)
        viewModel.refreshSocialState(timelineItem.item)
    }

    override fun onSenderClicked(sender: Sender) {
        try {
            // If opening the sender fails, showError arranges for the screen to close when the
            // view model reports an error.
            navigator.openSender(sender)
        } catch (e: Exception) {
            showError()
        }
    }

    override fun onLinkClicked(url: String) {
        try {
            // Link failures are sent to the error reporter only; the screen stays open.
            openUrl(navigator, url)
        } catch (e: Exception) {
            viewModel.errorReporter.report(e)
        }
    }

    /**
     * A state without itemState is ignored completely: nothing is rendered and timelineState keeps
     * its old value.
     */
    fun renderState(state: TimelineDetailsState) {
        state.itemState?.let { newTimelineState ->
            val timelineItem = newTimelineState.item
            timelineState = newTimelineState
            // Preview mode skips sheet sizing and the social button setup.
            if (!viewModel.isPreview) {
                val commentable = timelineItem.permissions?.comment == true
                val likeable = timelineItem.permissions?.like == true
                val restricted = timelineItem.restricted == true
                val hidden = timelineItem.reportThresholdExceeded == true
                val numberOfLikes = timelineItem.likeCountResponse?.count ?: 0
                val numberOfComments = timelineItem.commentCount ?: 0
                val fragmentContainer = binding.fragmentContainer

                // Because && binds tighter than ||, a restricted item always gets height 0.
                // Examples: commentable and unrestricted gives MATCH_PARENT; not commentable but
                // likeable gives 88dp, enough for the social bar alone; not commentable, not
                // likeable and no share right gives 0.
                fragmentContainer.layoutParams.height = if (commentable && !restricted) {
                    MATCH_PARENT
                } else if (!commentable && !likeable && !preferencesStore.canCreateShare() || restricted) {
                    0
                } else {
                    fragmentContainer.dpToPx(88)
                }
                // A hidden item removes the whole sheet, whatever height was chosen above.
                fragmentContainer.visibility = if (hidden) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                (supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment?)?.let { fragment ->
                    fragment.setCommentable(timelineItem)
                    // This lookup uses a nullable cast, so a missing fragment skips this block
                    // instead of throwing like the other lookups.
                    val components = fragment.binding.socialComponents
                    components.binding.restrictedHint.visibility = if (restricted) View.VISIBLE else View.GONE
                    // Share and bookmark each need the item to be unrestricted and the matching
                    // check on the fragment's featureManager to pass.
                    components.binding.shareButton.visibility = if (!restricted && fragment.featureManager.canCreateShare()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val bookmarkButton = components.binding.bookmarkButton
                    bookmarkButton.visibility = if (!restricted && fragment.featureManager.isBookmarkEnabled()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    bookmarkButton.setImageResource(
                        if (timelineItem.savedBookmark) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
                    )
                    // Null counts arrive here as 0.
                    components.onLikesChanged(
                        likeCount = numberOfLikes,
                        commentCount = numberOfComments,
                        socialComments = fragmentContainer,
                    )
                }
            }

            // Every emitted state with an item puts a new content fragment in contentView, in
            // place of the one shown for an earlier state.
            supportFragmentManager.beginTransaction().apply {
                // COMMUNITY and PAGE get the sender fragment, EVENT, WIKI and STORY_POST get their
                // own fragments, and any other type falls back to TimelinePostFragment. commit()
                // only schedules the swap, so the new fragment is attached later.
                replace(
                    R.id.contentView,
                    when (timelineItem.itemType) {
                        TimelineItemType.COMMUNITY,
                        TimelineItemType.PAGE,
                        -> TimelineSenderFragment()

                        TimelineItemType.EVENT -> TimelineEventFragment()
                        TimelineItemType.POST,
                        TimelineItemType.PRAISE,
                        -> {
                            // The rich fragment is chosen only when data is a JsonObject with a
                            // richContent key. A JSON null under that key is still a JsonNull
                            // element and so counts as present.
                            if ((timelineItem.data as? JsonObject)?.get("richContent") != null) TimelinePostFragment() else TimelineSimplePostFragment()
                        }

                        TimelineItemType.WIKI -> TimelineWikiFragment()
                        TimelineItemType.STORY_POST -> TimelineStoryFragment()
                        else -> TimelinePostFragment()
                    },
                )
            }.commit()

            // Comms items turn sharing off on the social bar, even where the share button was made
            // visible above.
            if (viewModel.isComms) {
                (supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment).binding.socialComponents.shareAllowed = false
            }

            // In preview the whole social bar is hidden.
            if (viewModel.isPreview) {
                (supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment).binding.socialComponents.visibility = View.GONE
            }

            // This runs on every state with an item, so a reload marks the item read again.
            viewModel.markAsRead(timelineItem)

            val commentsFragment = supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment
            // This holds the state assigned above, so the null checks always pass here. The passed
            // callback reloads the item.
            val currentState = timelineState
            commentsFragment.binding.socialComponents.onTimelineIdSet(
                currentState != null && currentState.socialState.liked,
                currentState != null && currentState.socialState.shared,
                currentState?.item?.likeCountResponse,
                currentState?.item?.commentCount ?: 0,
                commentsFragment.binding,
                commentsFragment.sharedPrefsStorage.currentUserId(),
            ) { viewModel.loadTimelineItem() }
        }
    }

    /**
     * Back first collapses an expanded sheet, but only a full-height one. An 88dp or zero-height
     * sheet, or a collapsed one, clears the input and leaves the screen.
     */
    override fun onBackPressed() {
        val modalBottomSheetBehavior = BottomSheetBehavior.from(binding.fragmentContainer)
        if (modalBottomSheetBehavior.state == STATE_EXPANDED &&
            binding.fragmentContainer.layoutParams.height == MATCH_PARENT
        ) {
            modalBottomSheetBehavior.state = STATE_COLLAPSED
        } else {
            val commentsFragment = supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment
            commentsFragment.clearInputBox()
            super.onBackPressed()
        }
    }

    /**
     * For COMMUNITY, PAGE and EVENT, the menu refreshes when the target's details change, and the
     * target is loaded by recipient id. Without a recipient id only the observer is added. Each
     * call adds another observer, and any other type does nothing.
     */
    fun observeTarget(timelineItem: TimelineItem) {
        try {
            when (timelineItem.itemType) {
                TimelineItemType.COMMUNITY -> {
                    viewModel.communityDetails.observe(this) { invalidateOptionsMenu() }
                    timelineItem.recipient?.id?.let {
                        viewModel.loadTarget(it, TimelineItemType.COMMUNITY)
                    }
                }
                TimelineItemType.PAGE -> {
                    viewModel.pageDetails.observe(this) { invalidateOptionsMenu() }
                    timelineItem.recipient?.id?.let {
                        viewModel.loadTarget(it, TimelineItemType.PAGE)
                    }
                }
                TimelineItemType.EVENT -> {
                    viewModel.eventDetails.observe(this) { invalidateOptionsMenu() }
                    timelineItem.recipient?.id?.let {
                        viewModel.loadTarget(it, TimelineItemType.EVENT)
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            showError()
        }
    }

    /** Opens [timelineItem] on a details screen of its own. */
    fun openTimelineItem(timelineItem: TimelineItem) = openTimelineItem(timelineItem.id)

    /** Opens the timeline item [itemId] on a details screen of its own, with its comments open if asked. */
    fun openTimelineItem(itemId: String, openComments: Boolean = false) =
        startActivity(
            Intent(this, TimelineDetailsActivity::class.java)
                .putExtra("timelineItemId", itemId)
                .putExtra("openComments", openComments),
        )

    /**
     * This displays nothing itself. It adds an observer that finishes the activity when the view
     * model's error LiveData emits, and each call adds one more.
     */
    fun showError() {
        viewModel.error.observe(this) { finish() }
    }

    /**
     * After the base setup, the comments fragment is told to reload the item through
     * commentCallbacks. This uses the same hard cast as onCreate.
     */
    override fun setupFragmentCallback() {
        super.setupFragmentCallback()

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_host) as CommentsFragment
        fragment.commentCallbacks = { viewModel.loadTimelineItem() }
    }
}
