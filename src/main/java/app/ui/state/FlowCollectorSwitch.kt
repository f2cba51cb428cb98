/*
 * One collector class serves several flows, and the label fixed at construction picks how each
 * emitted value is handled. The sink, source and sourceRef slots are untyped; what each one holds
 * depends on the label, and each branch casts them itself. The branches restart a job per value,
 * track active interactions, map contacts together with an index, forward an item, gate a boolean,
 * accumulate into a shared ref, route a loaded file resource, or run a database query. A label
 * paired with the wrong slot contents fails at its first cast.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui.state

import androidx.compose.material.AnchoredDragFinishedSignal
import app.actions.DeepLinkRouter
import app.actions.Navigator
import app.content.ErrorState
import app.content.Resource
import app.content.SuccessState
import app.coroutines2.AppDatabase
import app.data.Contact
import app.event.ItemEvent
import app.feed.GroupContinuation
import app.flow.AccumulateLambda
import app.flow.FlowSentinels
import app.shared.TaggedHolder
import app.text.InputHolder
import app.ui.interaction.FocusGainedEvent
import app.ui.interaction.FocusLostEvent
import app.ui.interaction.HoverEnterEvent
import app.ui.interaction.HoverExitEvent
import app.ui.interaction.InteractionEvent
import app.ui.interaction.PressCancelEvent
import app.ui.interaction.PressReleaseEvent
import app.ui.interaction.PressStartEvent
import app.util.MutableValue
import app.util.SerializerLazies
import app.util.StateSink
import app.util.SyncRangeMerger
import app.util2.ViewBindingDelegates
import com.bumptech.glide.DatabaseQueries
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Shared collector for several flows; label picks what is done with each emitted value.
class FlowCollectorSwitch(
    @JvmField val label: Int,
    @JvmField val sink: Any?,
    @JvmField val source: Any?,
    @JvmField val sourceRef: Any?,
) : FlowCollector<Any?> {

    /**
     * This constructor fixes the label at 5: ref holds the running value, operation combines it
     * with each new value, and collector receives every result.
     */
    constructor(
        ref: Ref.ObjectRef<Any?>,
        operation: suspend (Any?, Any?) -> Any?,
        collector: FlowCollector<Any?>,
    ) : this(5, ref, operation, collector)

    override suspend fun emit(value: Any?) {
        when (label) {
            0 -> {
                val ref = sink as Ref.ObjectRef<Job?>
                val cur = ref.element
                // The earlier job is cancelled and joined before the next launch, so the previous
                // run of the block has ended before the new one starts.
                if (cur != null) {
                    cur.cancel(AnchoredDragFinishedSignal())
                    cur.join()
                }
                val inner = source as CoroutineScope
                // UNDISPATCHED starts the block on the current thread up to its first suspension,
                // and the job is kept in the ref so the next emission can cancel it.
                ref.element = inner.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = RestartedBlockLambda(sourceRef as Function2<Any?, Any?, Any?>, value, inner, null),
                )
            }
            1 -> {
                val table = sink as ArrayList<Any?>
                val event = value as InteractionEvent
                // Start events are added, and each end event removes the start event it refers to,
                // so the list holds only interactions still in progress.
                when (event) {
                    is HoverEnterEvent -> table.add(event)
                    is HoverExitEvent -> table.remove(event.enter)
                    is FocusGainedEvent -> table.add(event)
                    is FocusLostEvent -> table.remove(event.focus)
                    is PressStartEvent -> table.add(event)
                    is PressReleaseEvent -> table.remove(event.press)
                    is PressCancelEvent -> table.remove(event.press)
                }
                // The newest still-active interaction, or null when the list is empty, goes to a
                // new coroutine; for example, press start then hover enter gives the hover, and
                // after hover exit it gives the press again.
                val latest = table.lastOrNull() as InteractionEvent?
                (source as CoroutineScope).launch(block = LatestInteractionLambda(sourceRef as CacheHolder, latest, null))
            }
            2 -> {
                val activeId = sink as FlowCollector<Any?>
                val contacts = value as List<Contact>
                // The index is computed on the IO dispatcher before the contacts are mapped, and
                // it is emitted paired with the mapped list.
                val index = (withContext(
                    Dispatchers.IO,
                    GroupContinuation(
                        source as TaggedHolder,
                        sourceRef as String,
                        null,
                    ),
                ) as Number).toInt()
                val mapped = ArrayList<Any?>(contacts.size)
                for (contact in contacts) {
                    mapped.add((contact as Contact).toListItem())
                }
                activeId.emit(mapped to index)
            }
            3 -> {
                val holder = value as ItemEvent
                val items = (sink as SyncRangeMerger).value as List<*>
                // The flag is set and the item offered only when the current list holds at least
                // two items; with 0 or 1 items the event is dropped.
                if (items.size > 1) {
                    (source as SyncRangeMerger).value = true
                    (sourceRef as StateSink).offer(holder.item)
                }
            }
            4 -> {
                val enabled = value as Boolean
                val booleanState = source as InputHolder
                (sink as MutableValue).value = run {
                    // When enabled, the stored two-argument function decides the result from the
                    // source snapshot and the current state; when disabled, the result is false
                    // without calling it.
                    if (enabled) {
                        ((sourceRef as SyncRangeMerger).value as Function2<Any?, Any?, Any?>)
                            .invoke(booleanState.source.snapshot(), booleanState.state.value) as Boolean
                    } else {
                        false
                    }
                }
            }
            5 -> {
                val ref = sink as Ref.ObjectRef<Any?>
                val cur = ref.element
                // UNSET means no value has been seen yet, so the first value is stored as is and
                // later ones are combined; with addition, inputs 1, 2, 3 emit 1, 3, 6.
                if (cur !== FlowSentinels.UNSET) {
                    ref.element = (source as suspend (Any?, Any?) -> Any?).invoke(cur, value)
                } else {
                    ref.element = value
                }
                (sourceRef as FlowCollector<Any?>).emit((sink as Ref.ObjectRef<Any?>).element)
            }
            6 -> {
                val ref = sink as Ref.ObjectRef<Any?>
                // There is no sentinel check here, so the ref's starting value goes straight into
                // the first accumulation.
                ref.element = (source as AccumulateLambda).invoke(ref.element, value)
                (sourceRef as FlowCollector<Any?>).emit((sink as Ref.ObjectRef<Any?>).element)
            }
            7 -> {
                val resource = value as Resource
                val left = sink as DeepLinkRouter
                // Only a success with non-null data navigates, and an error shows the message
                // given by the constant; any other resource state does nothing.
                if (resource is SuccessState) {
                    val item = resource.data as FileDetails?
                    if (item != null) {
                        val group = source as Boolean?
                        val right = sourceRef as String?
                        if (item.folder == true) {
                            left.navigator.openFolder(group, item.id, item.senderId, item.name, right)
                        } else {
                            Navigator.openFiles(left.navigator, SerializerLazies.fileItems(item), group, right, 2)
                        }
                    }
                } else if (resource is ErrorState) {
                    ViewBindingDelegates.showMessage(left.host, 2131952648)
                }
            }
            else -> {
                val ids = value as Set<*>
                val inner = source as AppDatabase
                val builder = sourceRef as Function1<Any?, Any?>
                val collector = sink as FlowCollector<Any?>
                // The query result built from the builder and database is emitted downstream for
                // each incoming set.
                collector.emit(DatabaseQueries.execute(builder, inner, true, false))
            }
        }
    }
}
