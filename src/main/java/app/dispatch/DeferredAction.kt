/*
 * Runs one of several deferred actions, chosen by a fixed integer, against one captured object,
 * and returns that action's result. Some branches just return the captured object cast to a screen
 * or fragment type. Some invoke a producer and cast its result to C0_2, and some derive a UI value
 * from it: padding, a packed size, an input method manager or an input connection. The rest
 * perform a side effect, such as running a work item, dispatching position callbacks, invalidating
 * a focus node or removing a file from a shared set. Branches 3, 5, 19, 21 and 23 wrap another
 * DeferredAction, so instances can be nested and evaluated inward.
 */
package app.dispatch

import layout.LayoutSource
import layout.PaddingValue

import app.communities.info.CommunitiesListFragment
import communities.CommunityScreen

import storage.ActiveFiles

import modifiers.ChainMode
import modifiers.ElementChain

import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.C0_2

import content.ContentFragment
import focus.FocusNode
import focus.FocusTarget
import geometry.PackedSize
import geometry.SizeSource
import app.contacts.GroupMembersFragment
import home.HomeScreen
import host.HostScreen
import nodes.NodeInvalidation
import cybetor.FragmentValueSupplier
import app.page.PagesListFragment
import positioning.PositionDispatcher
import producers.StoreOwnerProducer
import login.BaseFragment
import tasks.TaskUtils
import text.InputService
import text.TextInputSession
import work.WorkItem

import java.io.File

import kotlin.jvm.internal.Lambda

import units.UnitValue

/**
 * Both fields are set once at construction; kind alone decides how captured is read, so the pair
 * must be created together with matching types.
 */
class DeferredAction(
    @JvmField val captured: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Each branch casts captured to the type its kind expects; a mismatched pair fails with
     * ClassCastException only when invoked, not when constructed.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (captured as OwnerProducer).invoke() as C0_2
            1 -> captured as HostScreen
            2 -> captured as GroupMembersFragment
            // Delegates to an inner DeferredAction and casts whatever it returns, so the inner one
            // must yield a C0_2.
            3 -> (captured as DeferredAction).invoke() as C0_2
            4 -> captured as ContentFragment
            5 -> (captured as DeferredAction).invoke() as C0_2
            6 -> (captured as StoreOwnerProducer).invoke() as C0_2
            7 -> (captured as StoreOwnerProducer).invoke() as C0_2
            8 -> (captured as StoreOwnerProducer).invoke() as C0_2
            9 -> (captured as BaseFragment).invoke() as C0_2
            10 -> captured as HomeScreen
            11 -> {
                // Runs the work item synchronously within invoke and reports only Unit to the
                // caller.
                TaskUtils.run(captured as WorkItem)
                Unit
            }
            12 -> (captured as LayoutSource).resolve()
            // The captured unit value becomes the first component and the second is fixed at 0.0f.
            13 -> PaddingValue(captured as UnitValue, 0.0f)
            14 -> {
                val packed = (captured as SizeSource).packedValue()
                PackedSize(packed)
            }
            // Looks up the system input method service through the context of the service's view.
            15 -> ((captured as InputService).view as View).context.getSystemService("input_method") as InputMethodManager
            // The false argument marks the connection as not a full editor.
            16 -> BaseInputConnection((captured as TextInputSession).view, false)
            17 -> {
                val dispatcher = captured as PositionDispatcher
                // Clearing pendingCallback before dispatch means anything dispatch schedules is
                // stored afresh rather than wiped afterward.
                dispatcher.pendingCallback = null
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.dispatch()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            18 -> captured as CommunitiesListFragment
            19 -> (captured as DeferredAction).invoke() as C0_2
            20 -> captured as CommunityScreen
            21 -> (captured as DeferredAction).invoke() as C0_2
            22 -> captured as PagesListFragment
            23 -> (captured as DeferredAction).invoke() as C0_2
            24 -> {
                val node = captured as FocusNode
                // Kinds 24 and 25 do the same steps on different node types: drop the pending
                // request, then invalidate draw, measurement and semantics, and report true.
                node.pendingRequest = null
                NodeInvalidation.invalidateDraw(node)
                NodeInvalidation.invalidateMeasurement(node)
                NodeInvalidation.invalidateSemantics(node)
                true
            }
            25 -> {
                val target = captured as FocusTarget
                target.pendingRequest = null
                NodeInvalidation.invalidateDraw(target)
                NodeInvalidation.invalidateMeasurement(target)
                NodeInvalidation.invalidateSemantics(target)
                true
            }
            26 -> {
                val lock = ActiveFiles.LOCK
                val file = captured as File
                // Removal happens under ActiveFiles.LOCK, and the key is the absolute path, so
                // File objects built from different relative paths to the same file remove the
                // same entry.
                synchronized(lock) {
                    ActiveFiles.paths.remove(file.absolutePath)
                }
                Unit
            }
            27 -> (captured as FragmentValueSupplier).invoke() as C0_2
            else -> ElementChain.head(captured as ElementChain).with(ChainMode.DEFAULT)
        }
    }
}
