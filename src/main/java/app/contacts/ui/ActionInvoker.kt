/*
 * Runs one of many small callbacks behind a single function-reference type. invoke casts the
 * stored receiver to the type its kind needs, then does one of these: switches views between
 * loading, empty and filled states, tests the current thread, updates focus or refresh state,
 * shuts a database down, or builds a content capture wrapper. The kind is fixed at construction,
 * so an instance always takes the same branch. A receiver of any other type fails its cast. Only
 * kind 14 uses deactivateRemaining, which tells the leftover focus event nodes they are inactive.
 */
package app.contacts.ui

import android.os.Build
import android.os.Looper
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import app.channels.ChannelListFragment
import app.collection.NodeSet
import app.compose.contentcapture.ContentCaptureApi29
import app.compose.contentcapture.ContentCaptureApi30
import app.compose.contentcapture.ContentCaptureSessionWrapper
import app.compose.focus.FocusCoordinator
import app.compose.focus.FocusEventNode
import app.compose.focus.FocusInvalidator
import app.compose.focus.FocusStateValue
import app.compose.focus.FocusTarget
import app.compose.modifier.ModifierNode
import app.compose.node.LayoutTreeNode
import app.compose.node.TailNode
import app.compose.node.requireLayoutNode
import app.compose.platform.ComposeHostView
import app.compose.util.throwIllegalStateException
import app.concurrency.WorkerThreads
import app.db.AppDatabase
import app.data2.TransactionRunner
import app.groups.ChannelGroupDetailsViewModel
import app.layout.LayoutComposeView
import app.search.PagedListFragment
import app.state.PullRefreshState
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.cancel

// Shared function reference for callbacks of several screens; [kind] selects the target.
class ActionInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    /**
     * Returns Unit for the view and state branches, a Boolean for kinds 3 to 5, a wrapper or null
     * for kind 20 and the focused rect for kind 22. Kinds 0 to 2 match the loading, empty and
     * filled views of ContactSearchFragment.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val fragment = receiver as ContactSearchFragment
            fragment.binding.emptyView.visibility = View.GONE
            // INVISIBLE, unlike GONE, keeps the list's space in the layout while it is hidden.
            fragment.binding.rvContacts.visibility = View.INVISIBLE
            Unit
        }
        1 -> {
            val fragment = receiver as ContactSearchFragment
            fragment.binding.emptyView.visibility = View.VISIBLE
            fragment.binding.rvContacts.visibility = View.INVISIBLE
            Unit
        }
        2 -> {
            val fragment = receiver as ContactSearchFragment
            fragment.binding.emptyView.visibility = View.GONE
            fragment.binding.rvContacts.visibility = View.VISIBLE
            Unit
        }
        3 -> {
            receiver as WorkerThreads
            // Kinds 3 and 4 cast the receiver but do not otherwise use it. Each returns true only
            // on a thread whose name contains its own marker text.
            val threadName: String = Thread.currentThread().name
            threadName.contains("Firebase Background Thread #")
        }
        4 -> {
            receiver as WorkerThreads
            val threadName: String = Thread.currentThread().name
            threadName.contains("Firebase Blocking Thread #")
        }
        5 -> {
            receiver as WorkerThreads
            // True on any thread other than the main looper's.
            Looper.getMainLooper().isCurrentThread.not()
        }
        6 -> {
            val fragment = receiver as PagedListFragment
            fragment.binding.emptyView.visibility = View.GONE
            fragment.binding.recyclerView.visibility = View.INVISIBLE
            Unit
        }
        7 -> {
            val fragment = receiver as PagedListFragment
            fragment.binding.emptyView.visibility = View.VISIBLE
            fragment.binding.recyclerView.visibility = View.INVISIBLE
            Unit
        }
        8 -> {
            val fragment = receiver as PagedListFragment
            fragment.binding.emptyView.visibility = View.GONE
            fragment.binding.recyclerView.visibility = View.VISIBLE
            Unit
        }
        9 -> {
            val fragment = receiver as ChannelListFragment
            val binding = fragment.binding
            binding.emptyView.visibility = View.GONE
            // Loading state: only the progress view shows.
            binding.progressView.visibility = View.VISIBLE
            binding.channelList.visibility = View.GONE
            Unit
        }
        10 -> {
            val fragment = receiver as ChannelListFragment
            val binding = fragment.binding
            // While refreshing, an empty list keeps showing the progress view.
            if (fragment.isRefreshing) {
                val refreshingBinding = fragment.binding
                refreshingBinding.emptyView.visibility = View.GONE
                refreshingBinding.progressView.visibility = View.VISIBLE
                refreshingBinding.channelList.visibility = View.GONE
            } else {
                // When not refreshing, the empty view shows and the progress view is hidden as
                // well.
                binding.emptyView.visibility = View.VISIBLE
                binding.channelList.visibility = View.GONE
                binding.progressView.visibility = View.GONE
            }
            Unit
        }
        11 -> {
            val fragment = receiver as ChannelListFragment
            val binding = fragment.binding
            binding.emptyView.visibility = View.GONE
            binding.progressView.visibility = View.GONE
            binding.channelList.visibility = View.VISIBLE
            // The filled state also turns off the swipe-refresh indicator.
            binding.swipeRefresh.setRefreshing(false)
            Unit
        }
        12 -> {
            (receiver as ChannelGroupDetailsViewModel).selectionDisableMode()
            Unit
        }
        13 -> {
            (receiver as ChannelGroupDetailsViewModel).selectionDisableMode()
            Unit
        }
        14 -> {
            // Dispatches the pending focus state changes to the focus event nodes.
            val invalidator = receiver as FocusInvalidator
            val focusTargets = invalidator.focusTargets
            val focusEventNodes = invalidator.focusEventNodes
            // The provider's result is cast to FocusTarget?. With no active target, every pending
            // event node is told it is Inactive.
            val activeTarget = invalidator.activeTargetProvider.invoke() as FocusTarget?
            if (activeTarget == null) {
                deactivateRemaining(focusEventNodes)
            } else if (activeTarget.isAttached) {
                if (focusTargets.contains(activeTarget)) {
                    // A target is invalidated only if it is still pending in focusTargets.
                    activeTarget.invalidateFocus()
                }
                // This is read after invalidateFocus, so event nodes receive the state as it
                // stands after that call.
                val focusState = activeTarget.focusState
                // An attached target whose modifier node is detached stops here through
                // throwIllegalStateException.
                if (!activeTarget.node.isAttached) {
                    throwIllegalStateException("visitAncestors called on an unattached node")
                }
                // The walk starts at the target's own node and climbs parent links within its
                // layout node. It then moves to each ancestor layout node, starting from that
                // node's tail.
                var node: ModifierNode? = activeTarget.node
                var layoutNode: LayoutTreeNode? = requireLayoutNode(activeTarget)
                var focusTargetCount = 0
                while (layoutNode != null) {
                    // A layout node whose head has none of the 0x1400 bits in
                    // aggregateChildKindSet is skipped whole. node is then reset to the parent's
                    // tail.
                    if (((layoutNode.nodes.head as ModifierNode).aggregateChildKindSet and 0x1400) != 0) {
                        while (node != null) {
                            val kindSet = node.kindSet
                            if ((kindSet and 0x1400) != 0) {
                                if ((kindSet and 0x400) != 0) {
                                    // Every node with the 0x400 bit raises the count, the target
                                    // itself included when its kindSet has that bit.
                                    focusTargetCount++
                                }
                                if (node is FocusEventNode && focusEventNodes.contains(node)) {
                                    // Example: the target makes the count 1, so event nodes met
                                    // before the next 0x400 node get the target's own state. Once
                                    // a second such node is passed, the count is 2 and event nodes
                                    // above it get ActiveParent.
                                    if (focusTargetCount <= 1) {
                                        node.onFocusEvent(focusState)
                                    } else {
                                        node.onFocusEvent(FocusStateValue.ActiveParent)
                                    }
                                    // Removing the node means it gets exactly one event here and
                                    // is skipped by deactivateRemaining.
                                    focusEventNodes.remove(node)
                                }
                            }
                            node = node.parent
                        }
                    }
                    layoutNode = layoutNode.parent
                    node = layoutNode?.nodes?.tail as TailNode?
                }
                // Pending event nodes that are not on the target's ancestor path are marked
                // Inactive.
                deactivateRemaining(focusEventNodes)
            }
            // This runs on every path, including an active target that is detached, where no event
            // node is notified at all. Afterwards both pending sets are emptied and the scheduled
            // flag is reset.
            invalidator.onFocusInvalidated.invoke()
            focusTargets.clear()
            focusEventNodes.clear()
            invalidator.isInvalidationScheduled = false
            Unit
        }
        15 -> {
            val coordinator = receiver as FocusCoordinator
            // onClearFocus runs when there is no active target or when the root target's state is
            // Inactive.
            if (coordinator.activeTarget == null || coordinator.rootTarget.focusState == FocusStateValue.Inactive) {
                coordinator.onClearFocus.invoke()
            }
            Unit
        }
        16 -> {
            (receiver as PullRefreshState).refreshing.update(true)
            Unit
        }
        17 -> {
            (receiver as PullRefreshState).refreshing.update(false)
            Unit
        }
        18 -> {
            (receiver as PullRefreshState).refreshing.update(false)
            Unit
        }
        19 -> {
            val database = receiver as AppDatabase
            // The scope is cancelled and tracker() is called before the pool is closed. If the
            // pool is not a TransactionRunner, the cast fails after those first two steps have
            // already run.
            database.coroutineScope.cancel()
            database.tracker()
            (database.connectionManager.pool as TransactionRunner).close()
            Unit
        }
        20 -> {
            val view = receiver as View
            val sdk = Build.VERSION.SDK_INT
            // From API 30, setup runs on the view before any session is read.
            if (sdk >= 30) {
                ContentCaptureApi30.setup(view)
            }
            var result: ContentCaptureSessionWrapper? = null
            // Below API 29, or when the view has no session, the result stays null.
            if (sdk >= 29) {
                val session: ContentCaptureSession? = ContentCaptureApi29.getSession(view)
                if (session != null) {
                    result = ContentCaptureSessionWrapper(session, view)
                }
            }
            result
        }
        21 -> {
            val hostView = receiver as ComposeHostView
            if (!hostView.isFocused && !hostView.hasFocus()) {
                if (hostView.hasFocus()) {
                    hostView.findFocus()?.clearFocus()
                    hostView.clearFocus()
                }
            } else {
                // Reached when the host view is focused or contains a focused descendant.
                hostView.clearFocus()
            }
            Unit
        }
        22 -> (receiver as ComposeHostView).currentFocusedRect()
        23 -> {
            val view = receiver as LayoutComposeView
            // Kinds 23, 24 and the fallback each show one of the progress, initial and filled
            // layouts and hide the other two.
            view.binding.progressView.visibility = View.VISIBLE
            view.binding.initialLayout.visibility = View.GONE
            view.binding.filledLayout.visibility = View.GONE
            Unit
        }
        24 -> {
            val view = receiver as LayoutComposeView
            view.binding.initialLayout.visibility = View.VISIBLE
            view.binding.filledLayout.visibility = View.GONE
            view.binding.progressView.visibility = View.GONE
            Unit
        }
        else -> {
            // Any kind outside 0 to 24 lands here, so it also needs a LayoutComposeView receiver.
            val view = receiver as LayoutComposeView
            view.binding.filledLayout.visibility = View.VISIBLE
            view.binding.initialLayout.visibility = View.GONE
            view.binding.progressView.visibility = View.GONE
            Unit
        }
    }

    // Marks every focus event node still left in the set as inactive.
    private fun deactivateRemaining(focusEventNodes: NodeSet) {
        // Elements sit in slots of eight per metadata word, one byte of the word per slot, so slot
        // j of word i is element (i shl 3) + j.
        val elements = focusEventNodes.elements
        val metadata = focusEventNodes.metadata
        // lastIndex is metadata.size - 2, so the last word is never read. A metadata array of
        // fewer than two words visits nothing.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                // A word that fails this mask test is skipped without reading its slots.
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    // count is 8 while i is below lastIndex and 7 at lastIndex. For i = lastIndex,
                    // (0).inv() is -1, and -1 ushr 31 is 1.
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until count) {
                        // Only a slot whose low byte is below 128 has its element told Inactive.
                        // The shift by eight bits then brings the next slot into the low byte.
                        if ((slot and 0xffL) < 128L) {
                            (elements[(i shl 3) + j] as FocusEventNode).onFocusEvent(FocusStateValue.Inactive)
                        }
                        slot = slot shr 8
                    }
                    // A partial word ends the walk, and that happens only at lastIndex.
                    if (count != 8) {
                        break
                    }
                }
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }
    }
}
