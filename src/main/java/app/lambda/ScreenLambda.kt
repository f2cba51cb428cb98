package app.lambda

import app.actions.ActivityActions
import app.callbacks.StaticCallbacks
import app.channels.ChannelGroupDetailsViewModel
import app.chat.ChatScreen
import app.chat.model.ChatEntry
import app.chat.model.ChatScreenState
import app.comments.SubCommentsLazyFactory
import app.comments.subscribe.PostDetailFragment
import app.comments.subscribe.PraiseDetailFragment
import app.common.CommonActions
import app.data.TimelineItem
import app.databinding.CommentsFragmentBinding
import app.databinding.ReactionsViewBinding
import app.databinding.SubCommentsFragmentBinding
import app.defaults.DefaultActions
import app.expandable.ExpandableSection
import app.feed2.SendCommentContinuation
import app.format2.CursorUtils
import app.gallery.ImageGalleryKt
import app.headers.HeaderUtils
import app.actionbar.ActionBar
import app.labels.TextLabels
import app.launchpad.LaunchpadActions
import app.launchpad.LaunchpadItemActions
import app.launchpad.LaunchpadUiState
import app.media.MediaCallbacks
import app.people.ui.SheetFunctions
import app.persistence.schema.ItemReaction
import app.reactions.ReactionTextUpdate
import app.reactions.ReactionsFragment
import app.resources.PainterResources
import app.screens.ItemUpdateAdapter
import app.screens.flow.FlowScreen
import app.tabs.SelectTabAction
import app.text.TextContent
import app.timeline.ReactionClickAction
import app.timeline.TimelineDetailFragment
import app.timeline.TimelineItemFragment
import app.ui.ResourceComposables
import app.ui.style.TextStyles
import app.util.ViewAnimUtils
import app.widgets.MediaWidget
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.launchpad.LaunchpadActivity
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import com.quaranix.messenger.android.io.model.EventStatus
import com.quaranix.messenger.android.io.model.receive.WidgetMediaFileResponse
import kotlinx.coroutines.flow.StateFlow

/** Shared two-argument lambda; [kind] selects which screen callback runs. */
class ScreenLambda(val kind: Int, val target: Any?, val extra: Any?) : (Any?, Any?) -> Any? {

 /** Variant whose third argument is not used. */
 constructor(target: Any?, extra: Any?, unusedFlag: Int, kind: Int) : this(kind, target, extra)

 /**
  * Every branch returns Unit, so callers only get side effects. An unknown kind falls through to
  * the launchpad branch, and each cast there throws ClassCastException if target or extra has a
  * different type.
  */
 @Suppress("UNCHECKED_CAST")
 override fun invoke(arg1: Any?, arg2: Any?): Any? {
  // This sentinel is what composer.H() returns when a slot has never been written. A branch
  // compares against it to know whether a cached callback has to be built and stored with e0.
  val empty = L0.j_2.a
  when (kind) {
   0 -> {
    val activity = target as NotificationSettingsActivity
    val uiState = extra as L0.V0_2
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    // Bit 0 of changed is passed along, and (changed and 3) != 2 is true unless the low two bits
    // are exactly 2. When K returns false, the branch calls N instead of emitting anything.
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     val modifier = androidx.compose.foundation.layout.c_2.b(Y0.n_2.a, 1.0f)
     val title = (uiState.value as NotificationTranslationsUiModel).notificationSettingsLabel
     val activityChanged = composer.i(activity)
     var onBack = composer.H()
     // The back callback is rebuilt when the composer reports a different activity, so a cached
     // lambda never keeps using an old activity instance.
     if (activityChanged || onBack === empty) {
      onBack = ActivityActions(activity, 3)
      composer.e0(onBack)
     }
     var onAction = composer.H()
     // This action captures nothing, so it is created once per slot and reused on every later
     // recomposition.
     if (onAction === empty) {
      onAction = StaticCallbacks(14)
      composer.e0(onAction)
     }
     ImageGalleryKt.TitleBar(modifier, title, "", null, onBack as () -> Unit, onAction as () -> Unit, composer, 196998, 8)
    } else {
     composer.N()
    }
   }
   1 -> {
    val expanded = target as L0.X_2
    val section = extra as ExpandableSection
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     J0.L0_2.a(PainterResources.painterResource(if (expanded.value as Boolean) 2131230889 else 2131230887, composer, 0), section.iconDescription, null, 0L, composer, 0, 12)
    } else {
     composer.N()
    }
   }
   2 -> {
    val binding = target as ReactionsViewBinding
    val fragment = extra as ReactionsFragment
    val isActive = arg1 as Boolean
    val count = arg2 as Int
    val textView = binding.reactionText
    // Text updates are posted to the UI thread because this callback may run on another thread.
    // requireActivity throws if the fragment is no longer attached.
    fragment.requireActivity().runOnUiThread(ReactionTextUpdate(textView, isActive, count, fragment))
   }
   3 -> {
    val fragment = target as SubCommentsFragment
    val binding = extra as SubCommentsFragmentBinding
    val message = arg1 as String
    // The flag is cast only to check its type, and its value is ignored. A non-Boolean argument
    // still throws here.
    arg2 as Boolean
    val viewModel = fragment.viewModel
    val onSuccess = StaticCallbacks(26)
    val onFreezeCommentIssue = SubCommentsLazyFactory(fragment, 7)
    // The keyboard is hidden right after sendComment returns, so it closes even if the send later
    // fails.
    viewModel.sendComment(message, onSuccess, onFreezeCommentIssue)
    val inputBox = binding.inputBox
    ViewAnimUtils.hideKeyboard(inputBox)
   }
   4 -> {
    val text = target as String?
    val highlighted = extra as Boolean?
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     // A null text is shown as an empty string. A null highlighted flag uses the same colour as
     // false.
     J0.e3_2.b(text ?: "", null, ResourceComposables.colorResource(if (highlighted == true) 2131099675 else 2131100528, composer), 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120826)
    } else {
     composer.N()
    }
   }
   5 -> {
    val modifier = target as Y0.q_2
    val onClick = extra as () -> Unit
    val composer = arg1 as L0.n_2
    arg2 as Int
    // The value passed on is computed from 385 and does not depend on the incoming changed flags.
    ImageGalleryKt.ToggleRow(modifier, onClick, composer, L0.b_2.w(385))
   }
   6 -> {
    val entry = target as ChatEntry
    val onClick = extra as () -> Unit
    val composer = arg1 as L0.n_2
    arg2 as Int
    ChatScreen.ComposeBlock(entry, onClick, composer, L0.b_2.w(1))
   }
   7 -> {
    val onBack = target as () -> Unit
    val uiState = extra as L0.V0_2
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     val modifier = androidx.compose.foundation.layout.c_2.b(Y0.n_2.a, 1.0f)
     val title = (uiState.value as ChatScreenState).header.title
     var onAction = composer.H()
     if (onAction === empty) {
      onAction = DefaultActions(7)
      composer.e0(onAction)
     }
     ImageGalleryKt.TitleBar(modifier, title, "", null, onBack, onAction as () -> Unit, composer, 196998, 8)
    } else {
     composer.N()
    }
   }
   8 -> {
    val items = target as List<*>
    val onItemClick = extra as (Any?, Any?) -> Unit
    val composer = arg1 as L0.n_2
    arg2 as Int
    CursorUtils.render(items, onItemClick, composer, L0.b_2.w(1))
   }
   9 -> {
    val content = target as T0.c_2
    val viewModel = extra as ChannelGroupDetailsViewModel
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    // When K returns false the content lambda is skipped, and that whole group is skipped through
    // N.
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     content.invoke(viewModel, composer, 0)
    } else {
     composer.N()
    }
   }
   10 -> {
    val viewModel = target as ChannelGroupDetailsViewModel
    val onItemClosed = extra as (Any?, Any?) -> Unit
    arg1 as String
    val itemType = arg2 as EventStatus
    // The string argument is cast but not used. The close action captures the item status so the
    // callback receives it once the view model dismisses.
    val onClose = SheetFunctions(28, onItemClosed, itemType)
    viewModel.dismiss(onClose)
   }
   11 -> {
    val titles = target as List<String>
    val selectedIndex = extra as L0.d0_2
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     // Each tab gets its own cached click slot, and the slot is keyed on index. The order of the
     // titles decides which slot a tab reuses, so reordering the list rebuilds the callbacks.
     titles.forEachIndexed { index, title ->
      val selectedColor = ResourceComposables.colorResource(2131099675, composer)
      val unselectedColor = ResourceComposables.colorResource(2131100528, composer)
      // Exactly one tab is marked selected when selectedIndex is inside 0 until titles.size, and
      // none when it is outside that range.
      val selected = selectedIndex.j() == index
      val indexChanged = composer.e(index)
      var onClick = composer.H()
      if (indexChanged || onClick === empty) {
       onClick = SelectTabAction(index, selectedIndex)
       composer.e0(onClick)
      }
      J0.s2_2.a(selected, onClick as () -> Unit, null, false, T0.i_2.d(-1691761323, TextContent(title, 4), composer), selectedColor, unselectedColor, composer, 24576)
     }
    } else {
     composer.N()
    }
   }
   12 -> {
    val widget = target as MediaWidget
    val files = extra as ArrayList<WidgetMediaFileResponse>
    arg1 as List<*>
    val index = arg2 as Int
    val viewer = widget.mediaViewer
    // Every file is mapped again each time this runs, and index is passed on without a bounds
    // check against the new list.
    val mediaItems = files.map { MediaWidget.toMediaItem(it) }
    viewer.open(index, mediaItems)
   }
   13 -> {
    val fragment = target as CommentsFragment
    val binding = extra as CommentsFragmentBinding
    val message = arg1 as String
    arg2 as Boolean
    val viewModel = fragment.viewModel
    val onSuccess = SendCommentContinuation(fragment, 5)
    // The success path and the freeze-issue path use separate continuations, 5 and 6, built around
    // the same fragment.
    val onFreezeCommentIssue = SendCommentContinuation(fragment, 6)
    viewModel.sendComment(message, onSuccess, onFreezeCommentIssue)
    val inputBox = binding.inputBox
    ViewAnimUtils.hideKeyboard(inputBox)
   }
   14 -> {
    val items = target as List<*>
    val updates = extra as Collection<*>
    val composer = arg1 as L0.n_2
    arg2 as Int
    ItemUpdateAdapter.render(items, updates, composer, L0.b_2.w(1))
   }
   15 -> {
    val holder = target as V0.c_2
    val content = extra as T0.c_2
    val composer = arg1 as L0.n_2
    arg2 as Int
    HeaderUtils.ReactionRow(holder, content, composer, L0.b_2.w(1))
   }
   16 -> {
    val text = target as String
    val modifier = extra as Y0.q_2
    val composer = arg1 as L0.n_2
    arg2 as Int
    TextLabels.Label(text, modifier, composer, L0.b_2.w(1))
   }
   17 -> {
    val mediaItems = target as ArrayList<*>
    val fragment = extra as TimelineItemFragment
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     val imageLoader = fragment.imageLoader
     val mediaController = fragment.mediaController
     val fragmentChanged = composer.i(fragment)
     var onMediaClick = composer.H()
     if (fragmentChanged || onMediaClick === empty) {
      onMediaClick = MediaCallbacks(fragment, 14)
      composer.e0(onMediaClick)
     }
     ImageGalleryKt.ImageGrid(mediaItems, imageLoader, mediaController, onMediaClick as (Any?, Any?) -> Unit, composer, 0)
    } else {
     composer.N()
    }
   }
   18 -> {
    val reaction = target as ItemReaction
    val fragment = extra as TimelineItemFragment
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     // The operator is a non-short-circuit or, so i() is called for both reaction and fragment.
     // This keeps the composer's recorded inputs in step every time.
     val inputsChanged = composer.i(reaction) or composer.i(fragment)
     var onClick = composer.H()
     if (inputsChanged || onClick === empty) {
      onClick = ReactionClickAction(reaction, fragment, 6)
      composer.e0(onClick)
     }
     ActionBar.render(onClick as () -> Unit, fragment.actionsState, composer, 0)
    } else {
     composer.N()
    }
   }
   19 -> {
    val mediaItems = target as ArrayList<*>
    val fragment = extra as TimelineDetailFragment
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     val imageLoader = fragment.imageLoader
     val mediaController = fragment.mediaController
     // This branch matches kind 17 except that it uses the detail fragment and media callback 15
     // instead of 14.
     val fragmentChanged = composer.i(fragment)
     var onMediaClick = composer.H()
     if (fragmentChanged || onMediaClick === empty) {
      onMediaClick = MediaCallbacks(fragment, 15)
      composer.e0(onMediaClick)
     }
     ImageGalleryKt.ImageGrid(mediaItems, imageLoader, mediaController, onMediaClick as (Any?, Any?) -> Unit, composer, 0)
    } else {
     composer.N()
    }
   }
   20 -> {
    val reaction = target as ItemReaction
    val fragment = extra as TimelineDetailFragment
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     val inputsChanged = composer.i(reaction) or composer.i(fragment)
     var onClick = composer.H()
     if (inputsChanged || onClick === empty) {
      onClick = ReactionClickAction(reaction, fragment, 7)
      composer.e0(onClick)
     }
     ActionBar.render(onClick as () -> Unit, fragment.actionsState, composer, 0)
    } else {
     composer.N()
    }
   }
   21 -> {
    val screen = target as FlowScreen
    val flow = extra as StateFlow<*>
    val composer = arg1 as L0.n_2
    arg2 as Int
    screen.Content(flow, composer, L0.b_2.w(1))
   }
   22 -> {
    val item = target as TimelineItem
    val fragment = extra as PraiseDetailFragment
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     // A missing details object or missing poll options gives an empty list, while pollData can
     // still be null.
     val options = item.details?.pollOptions?.map { it } ?: emptyList()
     val pollData = item.details?.pollData
     // The vote callback captures both fragment and item, so a change to either one replaces it.
     val inputsChanged = composer.i(fragment) or composer.i(item)
     var onVote = composer.H()
     if (inputsChanged || onVote === empty) {
      onVote = io.ktor.client.plugins.websocket.b_2(11, fragment, item)
      composer.e0(onVote)
     }
     ResourceComposables.PollOptions(options, pollData, onVote as (Any?) -> Unit, composer, 0)
    } else {
     composer.N()
    }
   }
   23 -> {
    val item = target as TimelineItem
    val fragment = extra as PostDetailFragment
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     val options = item.details?.pollOptions?.map { it } ?: emptyList()
     val pollData = item.details?.pollData
     val inputsChanged = composer.i(fragment) or composer.i(item)
     var onVote = composer.H()
     if (inputsChanged || onVote === empty) {
      onVote = io.ktor.client.plugins.websocket.b_2(12, fragment, item)
      composer.e0(onVote)
     }
     ResourceComposables.PollOptions(options, pollData, onVote as (Any?) -> Unit, composer, 0)
    } else {
     composer.N()
    }
   }
   24 -> {
    val attachments = target as List<*>?
    val body = extra as String?
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     // The text is only shown when there are no attachments
     if (attachments != null && !attachments.isEmpty() || body == null || body.length == 0) {
      // Both branches open a group with a different key, and p(false) closes either one. Removing
      // either T call unbalances the groups.
      composer.T(-1394511334)
     } else {
      composer.T(-1390877824)
      J0.e3_2.b(body, null, 0L, 0L, null, null, CursorUtils.sp(0), null, 0L, 0, false, 0, 0, null, TextStyles.caption, composer, 12582912, 1572864, 65406)
     }
     composer.p(false)
    } else {
     composer.N()
    }
   }
   else -> {
    val activity = target as LaunchpadActivity
    val uiState = extra as L0.V0_2
    val composer = arg1 as L0.n_2
    val changed = arg2 as Int
    if (composer.K(changed and 1, (changed and 3) != 2)) {
     val modifier = Y0.n_2.a
     val columnModifier = androidx.compose.foundation.a.b(androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), ResourceComposables.colorResource(2131100663, composer), f1.F_2.a_2)
     // Column layout node, emitted by hand
     val measurePolicy = x0.s_2.a(x0.k.c, Y0.d_2.o0, composer, 0)
     val compositeKeyHash = composer.P
     val localMap = composer.m()
     val materializedModifier = Y0.a.c(composer, columnModifier)
     val nodeFactory = x1.j_2.b
     composer.X()
     if (composer.O) {
      composer.l(nodeFactory)
     } else {
      composer.h0()
     }
     L0.b_2.s(composer, x1.j_2.f, measurePolicy)
     L0.b_2.s(composer, x1.j_2.e, localMap)
     val setCompositeKeyHash = x1.j_2.g
     // The key hash is written only on first insertion or when the stored hash differs. This
     // avoids redundant writes on recomposition.
     if (composer.O || composer.H() != compositeKeyHash) {
      unnamed.f_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
     }
     L0.b_2.s(composer, x1.j_2.d, materializedModifier)
     val title = (uiState.value as LaunchpadUiState).title
     val activityChanged = composer.i(activity)
     var onBack = composer.H()
     if (activityChanged || onBack === empty) {
      onBack = LaunchpadActions(activity, 0)
      composer.e0(onBack)
     }
     var onAction = composer.H()
     if (onAction === empty) {
      onAction = CommonActions(2)
      composer.e0(onAction)
     }
     // The title bar gets an unwrapped modifier, while the column uses the full-size modifier with
     // a background.
     ImageGalleryKt.TitleBar(modifier, title, null, true, onBack as () -> Unit, onAction as () -> Unit, composer, 199686, 4)
     val viewModel = activity.viewModel
     val contentState = activity.viewModel.contentState
     // These three callbacks all depend only on activity, and each is keyed separately on it, so
     // each one is rebuilt when the activity instance changes.
     val refreshChanged = composer.i(activity)
     var onRefresh = composer.H()
     if (refreshChanged || onRefresh === empty) {
      onRefresh = LaunchpadActions(activity, 1)
      composer.e0(onRefresh)
     }
     val itemChanged = composer.i(activity)
     var onItemClick = composer.H()
     if (itemChanged || onItemClick === empty) {
      onItemClick = LaunchpadItemActions(activity, 1)
      composer.e0(onItemClick)
     }
     val closeChanged = composer.i(activity)
     var onClose = composer.H()
     if (closeChanged || onClose === empty) {
      onClose = LaunchpadActions(activity, 2)
      composer.e0(onClose)
     }
     ItemUpdateAdapter.LaunchpadContent(viewModel, onRefresh as () -> Unit, contentState, onItemClick as (Any?, Any?) -> Unit, onClose as () -> Unit, composer, 6)
     // This closes the node opened by l or h0. Passing true matches the node started with X.
     composer.p(true)
    } else {
     composer.N()
    }
   }
  }
  return Unit
 }
}
