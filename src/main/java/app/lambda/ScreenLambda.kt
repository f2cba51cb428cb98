/*
 * Acts as one two-argument function object whose fixed integer kind selects among about two dozen
 * unrelated screen behaviours, with target and extra holding the values each behaviour was built
 * around. Most kinds are Compose content lambdas: arg1 is the Composer and arg2 the changed-flag
 * Int, and they draw title bars, tabs, poll options, media grids or labels. Others are plain event
 * handlers that update reaction text, send a comment, dismiss a sheet or open the media viewer.
 * The composable branches share one pattern: a skip check, then callbacks cached in remembered
 * slots and rebuilt only when the instance they close over changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import androidx.compose.ui.materialize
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
import app.databinding.ReactionsViewBinding
import app.databinding.SubCommentsFragmentBinding
import app.defaults.DefaultActions
import app.expandable.ExpandableSection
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
  * Every branch casts target, extra and both arguments to the types that kind expects, so pairing
  * a kind with the wrong values fails with a ClassCastException at the first cast rather than
  * misbehaving later.
  */
 @Suppress("UNCHECKED_CAST")
 override fun invoke(arg1: Any?, arg2: Any?): Any? {
  // This sentinel is what composer.rememberedValue() returns when a slot has never been written. A branch
  // compares against it to know whether a cached callback has to be built and stored with updateRememberedValue.
  val empty = androidx.compose.runtime.Composer.Empty
  // kind never changes after construction, so an instance runs the same branch on every call.
  when (kind) {
   0 -> {
    val activity = target as NotificationSettingsActivity
    val uiState = extra as androidx.compose.runtime.State<*>
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    // The body is skipped only when the low two change bits equal 2 and the composer allows
    // skipping; skipToGroupEnd then keeps the previous output. Any other bit value, or a
    // non-skipping composer, recomposes the branch.
    if ((changed and 3) != 2 || !composer.skipping) {
     val modifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.ui.Modifier, 1.0f)
     val title = (uiState.value as NotificationTranslationsUiModel).notificationSettingsLabel
     val activityChanged = composer.changedInstance(activity)
     // Each rememberedValue call reads the next slot in the group, so the order of these
     // read-and-update pairs must stay identical between compositions; inserting or reordering one
     // shifts every later callback onto the wrong slot.
     var onBack = composer.rememberedValue()
     if (activityChanged || onBack === empty) {
      onBack = ActivityActions(activity, 3)
      composer.updateRememberedValue(onBack)
     }
     var onAction = composer.rememberedValue()
     // This callback has no key, so it is built on first composition and then reused for as long
     // as the slot lives.
     if (onAction === empty) {
      onAction = StaticCallbacks(14)
      composer.updateRememberedValue(onAction)
     }
     ImageGalleryKt.TitleBar(modifier, title, "", null, onBack as () -> Unit, onAction as () -> Unit, composer, 196998, 8)
    } else {
     composer.skipToGroupEnd()
    }
   }
   1 -> {
    val expanded = target as androidx.compose.runtime.MutableState<*>
    val section = extra as ExpandableSection
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     // expanded.value is read during composition, so toggling that state recomposes this branch
     // and swaps between the two painter resources: true picks the first ID, false the second.
     J0.L0_2.a(PainterResources.painterResource(if (expanded.value as Boolean) 2131230889 else 2131230887, composer, 0), section.iconDescription, null, 0L, composer, 0, 12)
    } else {
     composer.skipToGroupEnd()
    }
   }
   2 -> {
    val binding = target as ReactionsViewBinding
    val fragment = extra as ReactionsFragment
    val isActive = arg1 as Boolean
    val count = arg2 as Int
    val textView = binding.reactionText
    // requireActivity throws if the fragment is detached; otherwise the text update is handed to
    // runOnUiThread, which runs it at once on the main thread or posts it there, so this callback
    // can be invoked from any thread.
    fragment.requireActivity().runOnUiThread(ReactionTextUpdate(textView, isActive, count, fragment))
   }
   3 -> {
    val fragment = target as SubCommentsFragment
    val binding = extra as SubCommentsFragmentBinding
    val message = arg1 as String
    // The flag is cast only to check its type; its value has no effect on the send.
    arg2 as Boolean
    val viewModel = fragment.viewModel
    val onSuccess = StaticCallbacks(26)
    val onFreezeCommentIssue = SubCommentsLazyFactory(fragment, 7)
    // The keyboard is hidden right after sendComment returns, without waiting for either callback,
    // so it closes whether or not the send later succeeds.
    viewModel.sendComment(message, onSuccess, onFreezeCommentIssue)
    val inputBox = binding.inputBox
    ViewAnimUtils.hideKeyboard(inputBox)
   }
   4 -> {
    val text = target as String?
    val highlighted = extra as Boolean?
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     // A null text renders as an empty string, and a null highlighted flag takes the same colour
     // as false.
     J0.e3_2.b(text ?: "", null, ResourceComposables.colorResource(if (highlighted == true) 2131099675 else 2131100528, composer), 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120826)
    } else {
     composer.skipToGroupEnd()
    }
   }
   5 -> {
    val modifier = target as androidx.compose.ui.Modifier
    val onClick = extra as () -> Unit
    val composer = arg1 as androidx.compose.runtime.Composer
    arg2 as Int
    // arg2 is ignored here; the callee receives a fixed flag value passed through
    // updateChangedFlags, and both constants used in these pass-through branches (1 and 385) have
    // the low bit set, which tells the callee to recompose rather than skip.
    ImageGalleryKt.ToggleRow(modifier, onClick, composer, androidx.compose.runtime.updateChangedFlags(385))
   }
   6 -> {
    val entry = target as ChatEntry
    val onClick = extra as () -> Unit
    val composer = arg1 as androidx.compose.runtime.Composer
    arg2 as Int
    ChatScreen.ComposeBlock(entry, onClick, composer, androidx.compose.runtime.updateChangedFlags(1))
   }
   7 -> {
    val onBack = target as () -> Unit
    val uiState = extra as androidx.compose.runtime.State<*>
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     val modifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.ui.Modifier, 1.0f)
     val title = (uiState.value as ChatScreenState).header.title
     var onAction = composer.rememberedValue()
     if (onAction === empty) {
      onAction = DefaultActions(7)
      composer.updateRememberedValue(onAction)
     }
     ImageGalleryKt.TitleBar(modifier, title, "", null, onBack, onAction as () -> Unit, composer, 196998, 8)
    } else {
     composer.skipToGroupEnd()
    }
   }
   8 -> {
    val items = target as List<*>
    val onItemClick = extra as (Any?, Any?) -> Unit
    val composer = arg1 as androidx.compose.runtime.Composer
    arg2 as Int
    CursorUtils.render(items, onItemClick, composer, androidx.compose.runtime.updateChangedFlags(1))
   }
   9 -> {
    val content = target as androidx.compose.runtime.internal.ComposableLambda
    val viewModel = extra as ChannelGroupDetailsViewModel
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     // The wrapped composable lambda receives the view model and a zero change mask, so it decides
     // for itself whether to skip.
     content.invoke(viewModel, composer, 0)
    } else {
     composer.skipToGroupEnd()
    }
   }
   10 -> {
    val viewModel = target as ChannelGroupDetailsViewModel
    val onItemClosed = extra as (Any?, Any?) -> Unit
    arg1 as String
    val itemType = arg2 as EventStatus
    val onClose = SheetFunctions(28, onItemClosed, itemType)
    // The String argument is ignored; the event status is captured together with onItemClosed in
    // the dismiss callback and reaches onItemClosed only when the view model calls it back.
    viewModel.dismiss(onClose)
   }
   11 -> {
    val titles = target as List<String>
    val selectedIndex = extra as androidx.compose.runtime.MutableIntState
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     titles.forEachIndexed { index, title ->
      val selectedColor = ResourceComposables.colorResource(2131099675, composer)
      val unselectedColor = ResourceComposables.colorResource(2131100528, composer)
      // Reading intValue inside composition makes each change to the selected index recompose the
      // tabs; with titles A and B and an index of 1, only B reports selected.
      val selected = selectedIndex.intValue == index
      // Only the index keys the cached click action, because the same MutableIntState is captured
      // for every tab and is read when the click happens.
      val indexChanged = composer.changed(index)
      var onClick = composer.rememberedValue()
      if (indexChanged || onClick === empty) {
       onClick = SelectTabAction(index, selectedIndex)
       composer.updateRememberedValue(onClick)
      }
      // Each tab's label is wrapped in a composable lambda with a fixed key and the tab's own
      // title.
      J0.s2_2.a(selected, onClick as () -> Unit, null, false, androidx.compose.runtime.internal.composableLambda(composer, -1691761323, true, TextContent(title, 4)), selectedColor, unselectedColor, composer, 24576)
     }
    } else {
     composer.skipToGroupEnd()
    }
   }
   12 -> {
    val widget = target as MediaWidget
    val files = extra as ArrayList<WidgetMediaFileResponse>
    arg1 as List<*>
    val index = arg2 as Int
    val viewer = widget.mediaViewer
    // Every call converts the whole file list again and opens the viewer at arg2, which is taken
    // to index into the converted list; the list passed as arg1 is ignored.
    val mediaItems = files.map { MediaWidget.toMediaItem(it) }
    viewer.open(index, mediaItems)
   }
   14 -> {
    val items = target as List<*>
    val updates = extra as Collection<*>
    val composer = arg1 as androidx.compose.runtime.Composer
    arg2 as Int
    ItemUpdateAdapter.render(items, updates, composer, androidx.compose.runtime.updateChangedFlags(1))
   }
   15 -> {
    val holder = target as V0.c_2
    val content = extra as androidx.compose.runtime.internal.ComposableLambda
    val composer = arg1 as androidx.compose.runtime.Composer
    arg2 as Int
    HeaderUtils.ReactionRow(holder, content, composer, androidx.compose.runtime.updateChangedFlags(1))
   }
   16 -> {
    val text = target as String
    val modifier = extra as androidx.compose.ui.Modifier
    val composer = arg1 as androidx.compose.runtime.Composer
    arg2 as Int
    TextLabels.Label(text, modifier, composer, androidx.compose.runtime.updateChangedFlags(1))
   }
   17 -> {
    val mediaItems = target as ArrayList<*>
    val fragment = extra as TimelineItemFragment
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     val imageLoader = fragment.imageLoader
     val mediaController = fragment.mediaController
     val fragmentChanged = composer.changedInstance(fragment)
     var onMediaClick = composer.rememberedValue()
     if (fragmentChanged || onMediaClick === empty) {
      onMediaClick = MediaCallbacks(fragment, 14)
      composer.updateRememberedValue(onMediaClick)
     }
     ImageGalleryKt.ImageGrid(mediaItems, imageLoader, mediaController, onMediaClick as (Any?, Any?) -> Unit, composer, 0)
    } else {
     composer.skipToGroupEnd()
    }
   }
   18 -> {
    val reaction = target as ItemReaction
    val fragment = extra as TimelineItemFragment
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     // The non-short-circuit or makes both changedInstance checks run on every pass. Each one
     // reads and writes its own slot, so skipping the second would shift the slots that follow.
     val inputsChanged = composer.changedInstance(reaction) or composer.changedInstance(fragment)
     var onClick = composer.rememberedValue()
     if (inputsChanged || onClick === empty) {
      onClick = ReactionClickAction(reaction, fragment, 6)
      composer.updateRememberedValue(onClick)
     }
     // The click action is cached per reaction and fragment, while the action state is read
     // straight from the fragment on every recomposition.
     ActionBar.render(onClick as () -> Unit, fragment.actionsState, composer, 0)
    } else {
     composer.skipToGroupEnd()
    }
   }
   19 -> {
    val mediaItems = target as ArrayList<*>
    val fragment = extra as TimelineDetailFragment
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     val imageLoader = fragment.imageLoader
     val mediaController = fragment.mediaController
     val fragmentChanged = composer.changedInstance(fragment)
     var onMediaClick = composer.rememberedValue()
     if (fragmentChanged || onMediaClick === empty) {
      onMediaClick = MediaCallbacks(fragment, 15)
      composer.updateRememberedValue(onMediaClick)
     }
     // Same flow as kind 17, but for the detail fragment and with a different MediaCallbacks kind.
     ImageGalleryKt.ImageGrid(mediaItems, imageLoader, mediaController, onMediaClick as (Any?, Any?) -> Unit, composer, 0)
    } else {
     composer.skipToGroupEnd()
    }
   }
   20 -> {
    val reaction = target as ItemReaction
    val fragment = extra as TimelineDetailFragment
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     val inputsChanged = composer.changedInstance(reaction) or composer.changedInstance(fragment)
     var onClick = composer.rememberedValue()
     if (inputsChanged || onClick === empty) {
      onClick = ReactionClickAction(reaction, fragment, 7)
      composer.updateRememberedValue(onClick)
     }
     ActionBar.render(onClick as () -> Unit, fragment.actionsState, composer, 0)
    } else {
     composer.skipToGroupEnd()
    }
   }
   21 -> {
    val screen = target as FlowScreen
    val flow = extra as StateFlow<*>
    val composer = arg1 as androidx.compose.runtime.Composer
    arg2 as Int
    screen.Content(flow, composer, androidx.compose.runtime.updateChangedFlags(1))
   }
   22 -> {
    val item = target as TimelineItem
    val fragment = extra as PraiseDetailFragment
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     // Missing details or poll options give an empty list, so PollOptions always receives a
     // non-null list while pollData may still be null.
     val options = item.details?.pollOptions?.map { it } ?: emptyList()
     val pollData = item.details?.pollData
     val inputsChanged = composer.changedInstance(fragment) or composer.changedInstance(item)
     var onVote = composer.rememberedValue()
     if (inputsChanged || onVote === empty) {
      // The vote callback is built from a kind constant, the fragment and the item, and is rebuilt
      // when either of those instances changes.
      onVote = io.ktor.client.plugins.websocket.b_2(11, fragment, item)
      composer.updateRememberedValue(onVote)
     }
     ResourceComposables.PollOptions(options, pollData, onVote as (Any?) -> Unit, composer, 0)
    } else {
     composer.skipToGroupEnd()
    }
   }
   23 -> {
    val item = target as TimelineItem
    val fragment = extra as PostDetailFragment
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     val options = item.details?.pollOptions?.map { it } ?: emptyList()
     val pollData = item.details?.pollData
     val inputsChanged = composer.changedInstance(fragment) or composer.changedInstance(item)
     var onVote = composer.rememberedValue()
     if (inputsChanged || onVote === empty) {
      onVote = io.ktor.client.plugins.websocket.b_2(12, fragment, item)
      composer.updateRememberedValue(onVote)
     }
     ResourceComposables.PollOptions(options, pollData, onVote as (Any?) -> Unit, composer, 0)
    } else {
     composer.skipToGroupEnd()
    }
   }
   24 -> {
    val attachments = target as List<*>?
    val body = extra as String?
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     // The text is only shown when there are no attachments
     if (attachments != null && !attachments.isEmpty() || body == null || body.length == 0) {
      // Both branches open a group with a different key, and endReplaceGroup() closes either one. Removing
      // either T call unbalances the groups.
      composer.startReplaceGroup(-1394511334)
     } else {
      composer.startReplaceGroup(-1390877824)
      J0.e3_2.b(body, null, 0L, 0L, null, null, CursorUtils.sp(0), null, 0L, 0, false, 0, 0, null, TextStyles.caption, composer, 12582912, 1572864, 65406)
     }
     // A single endReplaceGroup serves both branches, so the group count stays balanced whichever
     // way the condition went.
     composer.endReplaceGroup()
    } else {
     composer.skipToGroupEnd()
    }
   }
   else -> {
    // Every kind without its own branch, 13 among them, lands here and casts target to
    // LaunchpadActivity.
    val activity = target as LaunchpadActivity
    val uiState = extra as androidx.compose.runtime.State<*>
    val composer = arg1 as androidx.compose.runtime.Composer
    val changed = arg2 as Int
    if ((changed and 3) != 2 || !composer.skipping) {
     val modifier = androidx.compose.ui.Modifier
     val columnModifier = androidx.compose.foundation.a.b(androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), ResourceComposables.colorResource(2131100663, composer), f1.F_2.a_2)
     // Column layout node, emitted by hand
     val measurePolicy = x0.s_2.a(x0.k.c, Y0.d_2.o0, composer, 0)
     // The key hash and composition locals are read before the node starts, so they belong to the
     // surrounding group and not to the new node.
     val compositeKeyHash = composer.compoundKeyHash
     val localMap = composer.currentCompositionLocalMap
     // materialize resolves the modifier against this composer before it is attached to the node.
     val materializedModifier = composer.materialize(columnModifier)
     val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
     composer.startReusableNode()
     // On first composition a new layout node is built from the factory; on later passes the
     // existing node is reused instead.
     if (composer.inserting) {
      composer.createNode(nodeFactory)
     } else {
      composer.useNode()
     }
     // Updater.set applies a value only on insert or when it differs from the value stored
     // earlier, so an unchanged measure policy or locals map costs no work.
     androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(measurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
     androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
     val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
     // This is the same insert-or-changed test written out for the key hash: the hash is stored in
     // a slot and pushed to the node only on insert or change.
     if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
      composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setCompositeKeyHash)
     }
     androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(materializedModifier, androidx.compose.ui.node.ComposeUiNode.SetModifier)
     val title = (uiState.value as LaunchpadUiState).title
     val activityChanged = composer.changedInstance(activity)
     var onBack = composer.rememberedValue()
     if (activityChanged || onBack === empty) {
      onBack = LaunchpadActions(activity, 0)
      composer.updateRememberedValue(onBack)
     }
     var onAction = composer.rememberedValue()
     if (onAction === empty) {
      onAction = CommonActions(2)
      composer.updateRememberedValue(onAction)
     }
     // The title bar gets the plain base Modifier, not the column modifier built above.
     ImageGalleryKt.TitleBar(modifier, title, null, true, onBack as () -> Unit, onAction as () -> Unit, composer, 199686, 4)
     val viewModel = activity.viewModel
     val contentState = activity.viewModel.contentState
     // This repeats changedInstance rather than reusing activityChanged, because each call
     // compares against its own slot; the three callbacks below each rely on their own check.
     val refreshChanged = composer.changedInstance(activity)
     var onRefresh = composer.rememberedValue()
     if (refreshChanged || onRefresh === empty) {
      onRefresh = LaunchpadActions(activity, 1)
      composer.updateRememberedValue(onRefresh)
     }
     val itemChanged = composer.changedInstance(activity)
     var onItemClick = composer.rememberedValue()
     if (itemChanged || onItemClick === empty) {
      onItemClick = LaunchpadItemActions(activity, 1)
      composer.updateRememberedValue(onItemClick)
     }
     val closeChanged = composer.changedInstance(activity)
     var onClose = composer.rememberedValue()
     if (closeChanged || onClose === empty) {
      onClose = LaunchpadActions(activity, 2)
      composer.updateRememberedValue(onClose)
     }
     // The content is emitted inside the column node, after all three callbacks have been cached.
     ItemUpdateAdapter.LaunchpadContent(viewModel, onRefresh as () -> Unit, contentState, onItemClick as (Any?, Any?) -> Unit, onClose as () -> Unit, composer, 6)
     // This closes the node opened by createNode or useNode; it matches the node started with startReusableNode.
     composer.endNode()
    } else {
     // Skipping jumps past the whole column, including its node and children.
     composer.skipToGroupEnd()
    }
   }
  }
  // Whichever branch ran, the caller always gets Unit back.
  return Unit
 }
}
