/*
 * Routes LiveData emissions to many unrelated screens and helpers through one Observer class. Each
 * instance pairs a target object with an integer kind. onChanged casts the target and the emitted
 * value to the types that kind expects, then updates views, adds fragments, starts activities or
 * launches coroutines. Instances share no state and the kind never changes after construction, so
 * the caller must pair each kind with a matching target and LiveData type; a mismatch fails with a
 * ClassCastException at the first cast. Several branches register further observers or listeners,
 * each built with its own numeric kind.
 */
package app.dispatch

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CoreHolder
import app.camera.ViewUtils
import app.channel2.AttachmentMessageView
import app.channel2.AttachmentSendViewModel
import app.channel2.ChannelStickyHeader
import app.chat.ChatScreen
import app.comments.ScrollOnAnimationFinished
import app.comments.SubCommentsViewModel
import app.communities.info.CommunityCallback
import app.communities.info.JoinButtonAnimationListener
import app.communities.info.JoinClickListener
import app.content.Resource
import app.content.SuccessState
import app.data.Community
import app.data.PageEntity
import app.databinding.ItemCategoryChipBinding
import app.feed2.FeedType
import app.feed2.NewsFeedFragment
import app.feed2.FeedHostFragment as NewsFragment
import tabs.FeedTab
import app.home.ChannelSubscription
import app.channel2.ContactInteractionJob
import app.language.SettingsValue
import app.lifecycle.OwnerLifecycleObserver
import weblogin.LoginType
import app.mapping.ContactMapper
import app.notificationsettings.NotificationSettingsScreen
import cybetor.FollowClickListener
import app.pagesubscription.FollowState
import app.pagesubscription.HeaderOffsetListener
import cybetor.CybeTorFragment
import app.paging.ChannelPage
import app.persistence.dao.ActionDispatcher
import app.photo.PhotoShareResult
import app.feed2.NewsItemAdapter
import app.recycler.ValueReceiver
import app.state.ValueHolder
import app.ui.ViewAnimUtils
import app.camera.ListAdapterBase
import app.websocket.ConnectionState
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.onboard.weblogin.WebLoginActivity
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity
import com.quaranix.messenger.android.feature.settings.LanguageActivity
import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Observer that forwards each change to the callback selected by [kind].
class ObserverDispatcher(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {

    /**
     * Runs on every emission, and the when on kind picks exactly one branch. Kinds 1, 2, 3, 7, 15,
     * 19 and 22, and any value outside 0 to 23, have no branch, so their emissions are dropped
     * without error.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            // The value must be a non-null Boolean: true shows the screen's loading indicator and
            // false hides it. A null emission fails the cast.
            0 -> {
                target as ChatScreen
                if (value as Boolean) {
                    target.loadingIndicator().show()
                } else {
                    target.loadingIndicator().hide()
                }
            }

            // Passes the WebSocketMessage unchanged to the view model's messageEvents through its
            // i method. The view model does no filtering here.
            4 -> {
                target as SubCommentsViewModel
                value as WebSocketMessage
                target.messageEvents.i(value)
            }

            // The emitted LoginType may be null. SETTINGS shows both the indicator and the loading
            // view, LOGIN_SUCCESS hides both, and LOGIN leaves for the home screen.
            5 -> {
                target as WebLoginActivity
                val transition = value as LoginType?
                Gh.c_2.a.a("ScreenTransition: $transition")
                when (transition) {
                    LoginType.SETTINGS -> {
                        target.loadingIndicator()
                            .show()

                        target.binding().loadingView.visibility = View.VISIBLE
                    }

                    LoginType.LOGIN_SUCCESS -> {
                        target.loadingIndicator()
                            .hide()

                        target.binding().loadingView.visibility = View.GONE
                    }

                    LoginType.LOGIN -> {
                        val navManager = target.navigator()
                        val intent = Intent(navManager.context, HomeActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK starts HomeActivity in a fresh task
                        // and finishes every activity of the old one, including this login screen,
                        // so Back cannot return to it.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                        navManager.startActivity(intent)
                    }

                    // A null transition is handled explicitly so that the when covers every case
                    // while doing nothing.
                    null -> {}
                }
            }

            // Builds the community details screen from a Community. A null community leaves the
            // screen as it is; every non-null emission runs all the steps below again.
            6 -> {
                target as CommunityDetailsActivity
                val communityEntity: Community? = value as Community?

                if (communityEntity != null) {

                    val canSubscribe = communityEntity.isOpen
                    val currentUserContactId = communityEntity.name
                    val permissions = communityEntity.imageUrls
                    val userMembership = communityEntity.membershipStatus

                    // The visit is recorded only for a logged-in session, with 0L as the argument.
                    // It runs as a coroutine started on the view model, so this observer does not
                    // block.
                    var shouldSubscribeNow = target.viewModel()
                    if (shouldSubscribeNow.sessionManager.session.isLoggedIn()) {
                        shouldSubscribeNow.launch {
                            shouldSubscribeNow.markVisited(0L)
                        }
                    }

                    // Update presentation values
                    target.imageLoader.loadAvatar(
                        permissions?.avatar,
                        communityEntity.initials,
                        communityEntity.color,
                        target.binding().avatarImage,
                        target.binding().avatarInitials,
                    )

                    // The title is the community's name. The same font is set for both the
                    // collapsed and the expanded state, so the typeface stays the same while the
                    // toolbar collapses.
                    val collapsingToolbar = target.binding().collapsingToolbar
                    collapsingToolbar.title = currentUserContactId
                    val titleFont = ResourcesCompat.getFont(collapsingToolbar.context, R.font.m_light)
                    collapsingToolbar.setCollapsedTitleTypeface(titleFont)
                    collapsingToolbar.setExpandedTitleTypeface(titleFont)

                    // Looking the fragment up by tag reuses one that already exists, for example
                    // after recreation or on a repeated emission. Arguments are built only for a
                    // newly created fragment, so later changes to the community do not reach an
                    // existing feed.
                    var feedFragment = target.supportFragmentManager
                        .findFragmentByTag("tag_feeds_container_fragment")
                        as NewsFragment?

                    if (feedFragment == null) {
                        feedFragment = NewsFragment()
                        val sentArgs = Bundle()
                        sentArgs.putString("senderId", communityEntity.id)
                        sentArgs.putString("senderName", currentUserContactId)
                        sentArgs.putString(
                            "senderAvatar",
                            permissions?.avatar,
                        )
                        sentArgs.putSerializable(
                            "feedType",
                            FeedType.COMMUNITY_TIMELINE,
                        )
                        // Only an open community whose user has membership NONE starts on the
                        // COMMUNITY_INFO tab. Otherwise no tab is put in the arguments.
                        if (canSubscribe && userMembership == MembershipStatus.NONE) {
                            sentArgs.putSerializable(
                                "selectedFeedTab",
                                FeedTab.COMMUNITY_INFO,
                            )
                        }
                        feedFragment.arguments = sentArgs
                    }
                    target.feedFragment = feedFragment

                    // The fragment is added only when it is not already attached, so repeated
                    // emissions do not stack feeds in feedContainer. It is added under the same
                    // tag that the lookup above uses.
                    if (!feedFragment.isAdded) {
                        val fragmentManager = target.supportFragmentManager
                        fragmentManager.beginTransaction()
                            .add(
                                target.binding().feedContainer.id,
                                target.feedFragment!!,
                                "tag_feeds_container_fragment",
                            ).commit()
                    }

                    // Clears any editor action listener left on joinText before the membership
                    // branches run.
                    target.binding().joinText.setOnEditorActionListener(null)
                    // Only NONE and REQUESTED set up the join button here. Any other status leaves
                    // its background, click listener and text unchanged.
                    when (userMembership) {
                        MembershipStatus.NONE -> {
                            val buttonText = target.binding().joinButton
                            buttonText.background =
                                buttonText.context.getDrawable(R.drawable.oval_primary_2dp)

                            buttonText.setOnClickListener(
                                JoinClickListener(
                                    communityEntity,
                                    target,
                                ),
                            )

                            // An open community gets the join text, and any other community gets
                            // the request-to-join text. Both are LiveData produced by the view
                            // model's localizedText.
                            val sendParameter =
                                if (canSubscribe) {
                                    target
                                        .viewModel()
                                        .localizedText(R.string.channel_joingroup)
                                } else {
                                    target
                                        .viewModel()
                                        .localizedText(R.string.feed_requesttojoingroup)
                                }
                            // The text is observed with the activity as the lifecycle owner, so it
                            // stops when the activity is destroyed. It is wrapped with kind 10
                            // around a CommunityCallback of kind 5.
                            sendParameter.observe(
                                target,
                                ClickListenerWrapper(
                                    10,
                                    CommunityCallback(
                                        target,
                                        5,
                                    ),
                                ),
                            )
                        }

                        // A pending request shows joinRequestText through a LambdaDispatcher of
                        // kind 11 that carries the community, and gives the button the light oval
                        // background.
                        MembershipStatus.REQUESTED -> {
                            target
                                .viewModel()
                                .joinRequestText
                                .observe(
                                    target,
                                    ClickListenerWrapper(
                                        10,
                                        LambdaDispatcher(
                                            11,
                                            target,
                                            communityEntity,
                                        ),
                                    ),
                                )
                            target.binding().joinButton.background =
                                target.baseContext.getDrawable(R.drawable.oval_light)
                        }

                        else -> {
                        }
                    }

                    // For NONE or REQUESTED, anim_right_out plays only when joinButton is
                    // currently GONE, with listener mode 0. For any other status, anim_right_in
                    // plays only when the button is VISIBLE, with listener mode 1.
                    val animation: Animation
                    if (userMembership == MembershipStatus.REQUESTED ||
                        userMembership == MembershipStatus.NONE
                    ) {
                        animation = AnimationUtils.loadAnimation(target, R.anim.anim_right_out)

                        animation.setAnimationListener(
                            JoinButtonAnimationListener(
                                target,
                                0,
                            ),
                        )

                        if (target.binding().joinButton.visibility == View.GONE) {
                            target.binding().joinButton.startAnimation(animation)
                        }
                    } else {
                        animation = AnimationUtils.loadAnimation(target, R.anim.anim_right_in)
                        animation.setAnimationListener(
                            JoinButtonAnimationListener(
                                target,
                                1,
                            ),
                        )

                        if (target.binding().joinButton.visibility == View.VISIBLE) {
                            target.binding().joinButton.startAnimation(animation)
                        }
                    }
                }
            }

            // Handles the page screen in its fragment form. Only a SuccessState is acted on; any
            // other Resource state, and null, is ignored.
            8 -> {
                target as CybeTorFragment
                val resource = value as Resource<*>?
                if (resource is SuccessState<*>) {
                    val page = resource.data as PageEntity?
                    if (page != null) {
                        target.binding().pageTitle.text = page.title
                        // A null follower count becomes 0 before it is passed to
                        // ScrollOnAnimationFinished.
                        val followers = page.followerCount?.toInt() ?: 0

                        // When page.canSubscribe is true the button text is feed_unsubscribe;
                        // otherwise it is feed_subscribe.
                        val followButtonText =
                            if (page.canSubscribe) {
                                target.viewModel()
                                    .localizedText(R.string.feed_unsubscribe)
                            } else {
                                target.viewModel().localizedText(R.string.feed_subscribe)
                            }

                        // The observer is tied to viewLifecycleOwner rather than the fragment, so
                        // it is removed when the fragment's view is destroyed, even if the
                        // fragment itself lives on. It uses wrapper kind 15 and
                        // ScrollOnAnimationFinished mode 1.
                        followButtonText
                            .observe(target.viewLifecycleOwner, ClickListenerWrapper(15, ScrollOnAnimationFinished(target, followers, 1)))

                        // Only users who may manage the page see the settings button.
                        ViewAnimUtils.setVisible(
                            target.binding().settingsContainerBackground,
                            page.permissions?.manage == true,
                        )

                        // The followers label goes to a binding property, not to a TextView
                        // directly, so the layout decides where it is shown.
                        val followersText = target.viewModel().localizedText(R.string.feed_followers)
                        target.binding().followersText = followersText

                        // The settings button gets a FollowClickListener in mode 1.
                        target.binding().settingsButton.setOnClickListener(FollowClickListener(target, 1))

                        // The description is shown only when it is non-null. A null description
                        // leaves the view's visibility as it was. ScrollingMovementMethod lets
                        // long text scroll inside the TextView.
                        val statusText = page.description
                        if (statusText != null) {
                            target.binding().descriptionText.text = statusText
                            target.binding().descriptionText.visibility = View.VISIBLE
                            target.binding().descriptionText.movementMethod = ScrollingMovementMethod()
                        }

                        val locationList = page.categories
                        if (locationList != null && locationList.isNotEmpty()) {

                            // Old chips are removed first, so a repeated emission rebuilds the
                            // list instead of appending duplicates.
                            target.binding().categoryContainer.removeAllViews()

                            for (location in locationList) {
                                val chipView = target.binding().categoryContainer

                                // Each chip is inflated with no parent and then added to
                                // categoryContainer. Because the parent is null, the layout_
                                // attributes on the chip's root are not applied at inflation time.
                                val newChip =
                                    ItemCategoryChipBinding.inflate(target.layoutInflater, null, false)
                                newChip.chipText.text = location.name
                                chipView.addView(newChip.root)
                            }
                        } else {
                            // Without categories, hide the heading and the chip list.
                            target
                                .binding()
                                .categoryHeading.visibility = View.GONE

                            target
                                .binding()
                                .categoryContainer.visibility = View.GONE
                        }

                        // Auto-subscription takes priority over subscription. For example,
                        // isAutoSubscribed true with isSubscribed true gives AUTOSUBSCRIBED, and
                        // both false gives UNSUBSCRIBED.
                        val subscriptionState =
                            if (page.isAutoSubscribed) {
                                FollowState.AUTOSUBSCRIBED
                            } else if (page.isSubscribed) {
                                FollowState.SUBSCRIBED
                            } else {
                                FollowState.UNSUBSCRIBED
                            }

                        // SUBSCRIBED and AUTOSUBSCRIBED hand off to the fragment's own methods,
                        // and UNSUBSCRIBED only hides subscribeButton.
                        when (subscriptionState) {
                            FollowState.SUBSCRIBED -> {
                                target.showSubscribeButton()
                            }

                            FollowState.AUTOSUBSCRIBED -> {
                                target.showAutoSubscribedState()
                            }

                            FollowState.UNSUBSCRIBED -> {
                                target
                                    .binding()
                                    .subscribeButton.visibility = View.GONE
                            }
                        }
                    }

                    // Sync
                    var syncManager = target.viewModel()
                    // The timestamp is taken when the emission arrives, not when the coroutine
                    // runs. This step sits outside the page null check, so a success with null
                    // data still records a visit for a logged-in user.
                    val subscribeNow = System.currentTimeMillis()
                    if (syncManager.sessionManager.session.isLoggedIn()) {
                        syncManager.launch {
                            syncManager.markVisited(subscribeNow, 0L)
                        }
                    }
                }
            }

            // Handles the page screen in its activity form. It follows the same flow as kind 6,
            // with page-specific arguments, cover, title and visit tracking.
            9 -> {
                target as CybeTorActivity
                val resource = value as Resource<*>?
                if (resource is SuccessState<*>) {
                    val page = resource.data as PageEntity?
                    if (page != null) {
                        val teamPermissions = page.imageUrls
                        val subscribed = page.isSubscribed
                        val canSubscribe = page.canSubscribe
                        var feedFragment =
                            target
                                .supportFragmentManager
                                .findFragmentByTag("tag_feeds_container_fragment")
                                as NewsFragment?

                        if (feedFragment == null) {
                            feedFragment = NewsFragment()
                            val sentArgs = Bundle()
                            sentArgs.putString("senderId", page.id)
                            sentArgs.putString("senderName", page.name)
                            // A missing avatar is stored as an empty string here, where kind 6
                            // stores null.
                            sentArgs.putString(
                                "senderAvatar",
                                teamPermissions?.avatar ?: "",
                            )
                            sentArgs.putSerializable(
                                "feedType",
                                FeedType.PAGE_TIMELINE,
                            )
                            // Only a page the user may subscribe to but has not subscribed to
                            // opens on the PAGE_INFO tab.
                            if (canSubscribe && !subscribed) {
                                sentArgs.putSerializable(
                                    "selectedFeedTab",
                                    FeedTab.PAGE_INFO,
                                )
                            }
                            feedFragment.arguments = sentArgs
                        }
                        target.feedFragment = feedFragment

                        if (!feedFragment.isAdded) {
                            val fragmentManager = target.supportFragmentManager
                            fragmentManager.beginTransaction()
                                .add(
                                    target.binding().feedContainer.id,
                                    target.feedFragment!!,
                                    "tag_feeds_container_fragment",
                                ).commit()
                        }

                        target.imageLoader.loadAvatar(
                            teamPermissions?.avatar,
                            page.initials,
                            page.color,
                            target.binding().avatarImage,
                            target.binding().avatarInitials,
                        )

                        // A cover counts only if it is non-null and not blank. Without one, the
                        // placeholder is shown, and the image and overlay become INVISIBLE, which
                        // keeps their layout space, rather than GONE.
                        val cover = teamPermissions?.cover
                        if (cover != null &&
                            !cover.isBlank()
                        ) {
                            target.binding().coverImage.visibility = View.VISIBLE
                            target.binding().coverPlaceholder.visibility = View.INVISIBLE
                            target.binding().coverOverlay.visibility = View.VISIBLE
                            // The cover URL is loaded with the "XL" argument passed as it stands,
                            // straight into coverImage.
                            teamPermissions?.cover?.let {
                                // Load cover image
                                target.imageLoader
                                    .load(it, "XL")
                                    .into(target.binding().coverImage)
                            }
                        } else {
                            target.binding().coverImage.visibility = View.INVISIBLE
                            target.binding().coverPlaceholder.visibility = View.VISIBLE
                            target.binding().coverOverlay.visibility = View.INVISIBLE
                        }

                        // A subscribed page shows the group icon beside its name and uses a 115 dp
                        // title margin. Otherwise the icon is cleared and the margin is 88 dp.
                        // dpToPx converts both to pixels.
                        if (subscribed) {
                            // Wider title margin while the group icon is shown next to the name.
                            target
                                .binding()
                                .collapsingToolbar
                                .setExpandedTitleMarginStart(ViewUtils.dpToPx(115))

                            target
                                .binding()
                                .pageName
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_group_icon,
                                    0,
                                    0,
                                    0,
                                )
                        } else {
                            target
                                .binding()
                                .collapsingToolbar
                                .setExpandedTitleMarginStart(ViewUtils.dpToPx(88))
                            target
                                .binding()
                                .pageName
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        }

                        val collapsingToolbar = target.binding().collapsingToolbar
                        collapsingToolbar.title = page.title
                        // The page title uses m_medium, while the community title in kind 6 uses
                        // m_light.
                        val titleFont = ResourcesCompat.getFont(collapsingToolbar.context, R.font.m_medium)
                        collapsingToolbar.setCollapsedTitleTypeface(titleFont)
                        collapsingToolbar.setExpandedTitleTypeface(titleFont)

                        val followers = page.followerCount?.toInt() ?: 0
                        val followingString =
                            if (canSubscribe) {
                                target
                                    .viewModel()
                                    .localizedText(R.string.feed_unsubscribe)
                            } else {
                                target
                                    .viewModel()
                                    .localizedText(R.string.feed_subscribe)
                            }

                        // The text is observed with the activity as the lifecycle owner, through
                        // wrapper kind 16 and ScrollOnAnimationFinished mode 2.
                        followingString
                            .observe(
                                target,
                                ClickListenerWrapper(16, ScrollOnAnimationFinished(target, followers, 2)),
                            )
                    }

                    // openedAt is written before it is read back for markVisited, so the activity
                    // keeps the same instant that was sent. Like kind 8, this runs for every
                    // success, even when the page is null.
                    target.openedAt = System.currentTimeMillis()
                    var syncManager = target.viewModel()
                    val subscribeTime = target.openedAt
                    if (syncManager
                            .sessionManager
                            .session
                            .isLoggedIn()
                    ) {
                        syncManager.launch {
                            syncManager.markVisited(subscribeTime, 0L)
                        }
                    }

                    // Each successful emission adds a HeaderOffsetListener of mode 0 to the app
                    // bar.
                    target
                        .binding()
                        .appBar
                        .addListener(HeaderOffsetListener(target, 0))
                }
            }

            // Shares a photo file. The value must be a non-null PhotoShareResult, and the is-check
            // inside the when matches every value that passes the cast.
            10 -> {
                target as PhotoDetailActivity
                val result: PhotoShareResult = value as PhotoShareResult
                when (result) {
                    is PhotoShareResult -> {
                        val sharingManager = target.sharingManager

                        val file = result.file
                        val fileType = result.mimeType ?: run {
                            val fileTypeMap = sharingManager.mimeTypes
                            val path = file.path
                            fileTypeMap.mimeTypeOf(path).ifBlank { "image/*" }
                        }

                        sharingManager.share(file, fileType)
                    }
                }
            }

            // A null list is replaced by an empty one, so the adapter always receives a list. The
            // adapter is attached to languageList only after its languages are set.
            11 -> {
                target as LanguageActivity
                val list = value as List<SettingsValue>?
                target.adapter.value.languages =
                    ((list) ?: emptyList())
                val binding = target.binding
                binding.languageList.adapter = target.adapter.value
            }

            // A null owner is ignored. A non-null owner gets an OwnerLifecycleObserver that shares
            // a fresh mutable Ref box, starting at null, with the CoreHolder.
            12 -> {
                target as CoreHolder
                val owner = value as LifecycleOwner?
                if (owner != null) {
                    val previous = Ref.ObjectRef<Any?>()
                    previous.element = null

                    val observer = OwnerLifecycleObserver(owner, target, previous)

                    owner.lifecycle.addObserver(observer)
                }
            }

            // Stores the emitted value, null included, in the ValueHolder without conversion.
            13 -> {
                val m = target as ValueHolder<Any?>
                m.value = value
            }

            // A null listener makes this a no-op. A listener of any type other than HomeActivity
            // fails the cast.
            14 -> {
                target as ChannelSubscription
                val value = value as Boolean
                target.listener?.let {
                    (it as HomeActivity)
                        .setBottomBarVisible(value)
                }
            }

            // Submits a feed page to the fragment's adapter. A null page changes nothing, not even
            // the refresh flag.
            16 -> {
                target as NewsFeedFragment
                val adapterLambdaWrapper =
                    target.adapter
                val items = value as ChannelPage?
                if (items != null) {
                    // The load state chooses a mode. NONE hides only the empty state and leaves
                    // the recycler's visibility as it was. SOME shows the empty state and hides
                    // the list, and ALL does the reverse.
                    when (NotificationSettingsScreen.displayMode(target.viewModel().loadState)) {
                        NotificationSettingsScreen.Mode.NONE -> {
                            target.binding().emptyState.layout.visibility = View.GONE
                        }

                        NotificationSettingsScreen.Mode.SOME -> {
                            target.binding().emptyState.layout.visibility = View.VISIBLE
                            target.binding().newsFragmentRecycler.visibility = View.GONE
                        }

                        NotificationSettingsScreen.Mode.ALL -> {
                            target.binding().emptyState.layout.visibility = View.GONE
                            target.binding().newsFragmentRecycler.visibility = View.VISIBLE
                        }
                    }

                    // This is computed before submit, so it describes the list as it was. For
                    // example, a user scrolled down with 20 items gives true, while a first load
                    // into an empty adapter gives false even if the recycler is not at the top.
                    val needsToScroll: Boolean =
                        (!ContactMapper.isAtTop(target.binding().newsFragmentRecycler)) &&
                            adapterLambdaWrapper.value.currentItems.count() > 0

                    adapterLambdaWrapper.value.submit(items)

                    if (needsToScroll) {
                        val recyclerView = target.binding().newsFragmentRecycler
                        ViewAnimUtils.scrollToTop(
                            recyclerView,
                            ActionDispatcher(11),
                        )
                    }
                    // The refresh indicator is cleared through i only after the new page has been
                    // submitted.
                    target.viewModel().isRefreshing.i(false)
                }
            }

            // Passes the value, null included, to the receiver unchanged.
            17 -> {
                target as ValueReceiver
                target.receive(value)
            }

            // Needs a non-null ChannelPage. Nothing happens for an empty page, or when the
            // adapter's scroll behaviour is not SCROLL_TO_FIRST_POSITION.
            18 -> {
                target as NewsItemAdapter
                val newItems = value as ChannelPage
                if (newItems.items.size() > 0) {
                    if (target.scrollBehavior == ListAdapterBase.SCROLL_TO_FIRST_POSITION) {
                        val recyclerView = target.recyclerView as RecyclerView
                        // The smooth scroll covers a quarter of scrollDistance; for example, 800
                        // gives 200.
                        ViewAnimUtils.scrollToTopSmoothly(
                            recyclerView,
                            ViewAnimUtils.scrollDistance(recyclerView) / 4,
                            io.ktor.client.plugins.websocket.b_2(20, newItems, target),
                        )
                    }
                }
            }

            // Passes the connection state straight to the binding. A null state fails the cast.
            20 -> {
                target as AttachmentMessageView
                val state = (value as ConnectionState)
                target
                    .binding
                    .setFileTransferStatus(state)
            }

            // Updates the members of the attachment send view model from a ContactInteractionJob.
            21 -> {
                target as AttachmentSendViewModel
                val result = value as ContactInteractionJob

                // Ids of all members except the current user
                val userList = result.members.map { it.id }.filter {
                    // userId is read once for each member. For example, members a, b and the
                    // current user give the list a, b.
                    it != target.session.userId()
                }
                // updateMembers runs in a coroutine started on the view model, after the list has
                // been fully built on the calling thread.
                target.launch {
                    target.updateMembers(userList)
                }
            }

            // The value must be a non-null Int, and it replaces the header's position directly.
            23 -> {
                target as ChannelStickyHeader
                target.position = value as Int
            }
        }
    }
}
