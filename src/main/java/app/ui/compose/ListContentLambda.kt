/*
 * Holds five unrelated one-argument callbacks selected by kind, each reading its inputs from the
 * five generic fields and the invocation argument. Kinds 0 and 4 fill a LazyListScope with one
 * item per list entry, wrapping an ItemContentLambda of kind 0 or 1 in a composable lambda. Kind 1
 * passes a navigation entry together with the run of tabs ending at it. Kind 2 validates a form
 * input and writes it into the view model's field-state map, and kind 3 reacts to a preview-status
 * map. Any other kind returns Unit and does nothing.
 */
package app.ui.compose

import Ab.FormAppFieldsResponseItem
import R6.IndexedLambda
import android.os.Bundle
import androidx.lifecycle.E_2
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel
import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty1
import kotlin.reflect.full.primaryConstructor
import kotlinx.coroutines.flow.MutableStateFlow
import w7.LaunchpadViewModel
import app.bridge.NullInvoker

/**
 * Kinds 0 to 3 use this constructor directly. Every field is cast inside invoke to the type its
 * kind expects, so a mismatched field fails there with a ClassCastException.
 */
class ListContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Swaps third and fourth so that kind 4 finds the URL resolver provider in third and the
     * callback in fourth, the same layout that ItemContentLambda's kind-1 constructor stores.
     */
    constructor(
        items: List<*>,
        second: () -> Any?,
        fourth: Function2<Any?, Any?, Any?>,
        third: () -> Any?,
        viewModel: LaunchpadViewModel
    ) : this(items, second, third, fourth, viewModel, 4)

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val items = first as List<*>
                val imageLoaderProvider = second as () -> Any?
                val urlResolverProvider = third as () -> Any?
                val firstCallback = fourth as Function2<Any?, Any?, Any?>
                val secondCallback = fifth as Function2<Any?, Any?, Any?>
                val scope = input as androidx.compose.foundation.lazy.LazyListScope
                val size = items.size
                val contentType = ItemTypeLambda(3, items)
                val content = ItemContentLambda(items, imageLoaderProvider, urlResolverProvider, firstCallback, secondCallback)
                // A null key makes the list key its items by position. Each index is rendered by
                // ItemContentLambda kind 0.
                scope.items(size, null, contentType, androidx.compose.runtime.internal.composableLambdaInstance(-1091073711, true, content))
            }

            1 -> {
                val handled = first as Ref.BooleanRef
                val tabs = second as ArrayList<m4.e_2>
                val nextStart = third as Ref.IntRef
                val navigator = fourth as p4.e_2
                val args = fifth as Bundle?
                val entry = input as m4.e_2
                handled.element = true
                // Consumes consecutive slices of tabs. With tabs [A, B, C, D] and nextStart 0,
                // entry B yields [A, B] and moves nextStart to 2; entry D then yields [C, D].
                // Entries must arrive in list order, because subList throws when start exceeds
                // end. An entry not found in tabs gets an empty list and leaves nextStart
                // unchanged.
                val position = tabs.indexOf(entry)
                val previous: List<m4.e_2>
                if (position != -1) {
                    val start = nextStart.element
                    val end = position + 1
                    previous = tabs.subList(start, end)
                    nextStart.element = end
                } else {
                    previous = emptyList()
                }
                navigator.a(entry.i, args, entry, previous)
            }

            2 -> {
                val viewModel = first as FormAppViewModel
                val id = second as String
                val eventUUID = third as Int?
                val clauseIdentifier = fourth as Int?
                val field = fifth as FormAppFieldsResponseItem
                val value = input as String
                val required = field.required
                // clauseIdentifier acts as a maximum length. With 5, the input "abcdef" (6
                // characters) is dropped without validation or any state change. Null means there
                // is no limit.
                if (clauseIdentifier == null || value.length <= clauseIdentifier) {
                    viewModel.validateField(id, value, eventUUID, clauseIdentifier, required)
                    val state = viewModel.fieldStates
                    val overrides = arrayOf("inputValue" to value)
                    val states = state.value.toMutableMap()
                    val stateClass = FormAppViewModel.CommonFieldState::class
                    // A field with no state yet starts from the primary constructor called with no
                    // arguments, which requires every parameter to have a default.
                    val current = states[id]
                        ?: (stateClass.primaryConstructor
                            ?: error("Class $stateClass must have a primary constructor")).callBy(emptyMap())
                    // Rebuild the field state from its properties, replacing the overridden ones
                    val propertyValues = stateClass.members
                        .filterIsInstance<KProperty1<FormAppViewModel.CommonFieldState, *>>()
                        .associateBy { it.name }
                        .mapValues { (name, property) ->
                            overrides[0].takeIf { it.first == name }?.second ?: property.get(current)
                        }
                    val constructor = stateClass.primaryConstructor!!
                    val parameters = stateClass.primaryConstructor!!.parameters
                    // Builds a new instance by matching the constructor's parameters to properties
                    // by name; only inputValue differs from the current state.
                    states[id] = constructor.callBy(parameters.associateWith { propertyValues[it.name] })
                    // Assigns the copied map as a new value instead of mutating the map the flow
                    // already holds.
                    state.value = states
                }
                return Unit
            }

            3 -> {
                val previewKey = first as String
                val target = second as a6.c_2?
                val previewSource = third as q6.g_2
                val owner = fourth as E_2
                val requestBuilder = fifth as com.bumptech.glide.j_2<Any?>?
                val status = (input as Map<*, *>)[previewKey] as PreviewStatus?
                if (status != null && status == PreviewStatus.SUCCESS) {
                    if (target != null && requestBuilder != null) {
                        requestBuilder.J(target, null, requestBuilder, d6.f_2.a)
                    }
                    // Runs on SUCCESS even when the target or the request builder is null and no
                    // load was started.
                    previewSource.D.k(owner)
                }
                return Unit
            }

            4 -> {
                val items = first as List<*>
                val imageLoaderProvider = second as () -> Any?
                val callback = fourth as Function2<Any?, Any?, Any?>
                val urlResolverProvider = third as () -> Any?
                val viewModel = fifth as LaunchpadViewModel
                val scope = input as androidx.compose.foundation.lazy.LazyListScope
                val size = items.size
                // Works like kind 0, but rows use ItemContentLambda kind 1 for categories and
                // IndexedLambda for the content type.
                val contentType = IndexedLambda(NullInvoker.instance, items, 2)
                val content = ItemContentLambda(items, imageLoaderProvider, callback, urlResolverProvider, viewModel)
                scope.items(size, null, contentType, androidx.compose.runtime.internal.composableLambdaInstance(-632812321, true, content))
            }
        }
        return Unit
    }
}
