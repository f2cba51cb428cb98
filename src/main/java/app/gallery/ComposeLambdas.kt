/*
 * Packs several small callbacks into one three-argument function object, choosing the body by kind
 * and reading its captured values from first and second. Kinds 0, 4, 5 and any kind above 5 build
 * UI through the Composer passed as p2. Kinds 1 to 3 hand an error, p2 and a coroutine context to
 * channel or mutex helpers. A capture of the wrong type for its kind fails with ClassCastException
 * at the cast.
 */
package app.gallery

import app.ui.state.ControlDefaults
import app.ui.state.Text
import app.ui.state.ToggleIndicator
import app.ui.style.TextStyles
import graphics.ColorRole
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.sync.MutexImpl
import layout.Arrangements
import layout.Boxes
import layout.Rows
import layout.Spacers
import app.model.response.Option
import node.NodeOperations
import resources.ResourceColors
import runtime.Composer
import runtime.NodeUpdater
import runtime.Sentinels
import screen.ScreenModel
import text.TextStyle
import ui.Alignments
import ui.EmptyModifier
import ui.Modifiers
import units.TextUnits
import unnamed.CompositionHelpers
import unnamed.ModelAction
import widgets.ChipAction
import widgets.Chips

/**
 * kind picks the branch in invoke, and first and second hold that branch's captured values. Their
 * expected types differ by kind, so whoever builds the object must pair kind with matching
 * captures.
 */
class ComposeLambdas(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?, Any?, Any?) -> Any? {

    /**
     * The arguments mean different things by kind. UI kinds take the Composer in p2 and change
     * flags in p3, and they ignore p1, while kind 4 also ignores p3. Coroutine kinds take the
     * Throwable in p1 and the CoroutineContext in p3.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                val text = first as String
                val style = second as TextStyle
                val composer = p2 as Composer
                val changed = p3 as Int
                // The second flag is true unless the bits of changed under mask 0x11 equal exactly
                // 16: changed 16 gives false, while 0 or 17 give true. When shouldExecute returns
                // false, skipToGroupEnd skips this group instead of emitting the text.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Text(text, null, ColorRole.buttonText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                        composer, 384, 0, 65530)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                // The handler is forwarded with second, the error, the uncast p2 and the context.
                val onUndelivered = first as (Any?) -> Any?
                val error = p1 as Throwable
                val context = p3 as CoroutineContext
                BufferedChannel.c(onUndelivered, second, error, p2, context)
            }
            2 -> {
                // This mirrors kind 1 with the roles swapped: here second must be the channel and
                // first passes through uncast.
                val channel = second as BufferedChannel<*>
                val error = p1 as Throwable
                val context = p3 as CoroutineContext
                BufferedChannel.a(first, channel, error, p2, context)
            }
            3 -> {
                // Like the channel kinds, this casts only the mutex and passes second and p2
                // through unchanged.
                val mutex = first as MutexImpl
                val error = p1 as Throwable
                val context = p3 as CoroutineContext
                MutexImpl.b(mutex, second, error, p2, context)
            }
            4 -> {
                val model = first as ScreenModel
                val onClick = second as () -> Unit
                val composer = p2 as Composer
                val edgePadding = 16f
                val boxModifier = androidx.compose.foundation.layout.c_2.g(
                    androidx.compose.foundation.layout.a.m(androidx.compose.foundation.layout.c_2.c,
                        0.0f, 0.0f, edgePadding, edgePadding, 3), 50f)
                // Emits the box node that holds the button
                val measurePolicy = Boxes.measurePolicy(Alignments.buttonAlignment, false)
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentLocals()
                val modifier = Modifiers.materialize(composer, boxModifier)
                val factory = NodeOperations.factory
                // A node is created through the factory only while the composer is inserting. On
                // recomposition the existing node is reused, and the setters below update it in
                // place.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(composer, NodeOperations.setMeasurePolicy, measurePolicy)
                NodeUpdater.set(composer, NodeOperations.setLocals, locals)
                val setKeyHash = NodeOperations.setKeyHash
                // The key hash is written only on insert or when the stored value differs from it,
                // so an unchanged hash causes no update.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    CompositionHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                NodeUpdater.set(composer, NodeOperations.setModifier, modifier)
                // Remembers the click action until the model or the callback changes
                val invalid = composer.changed(model) or composer.changedInstance(onClick)
                var action = composer.rememberedValue()
                // A new ModelAction is built when nothing is stored yet (the empty sentinel) or
                // when the model or callback changed. Otherwise the stored action is reused, so
                // AskButton receives the same instance.
                if (invalid || action === Sentinels.empty) {
                    action = ModelAction(model, onClick, 1)
                    composer.updateRememberedValue(action)
                }
                FilteredResultsAdapter.AskButton(null, action as () -> Unit, composer, 384)
                // This closes the node started by startReusableNode, so the start and end calls
                // must stay paired.
                composer.end(true)
                Unit
            }
            5 -> {
                val selected = first as Boolean?
                val option = second as Option
                val composer = p2 as Composer
                val changed = p3 as Int
                // This uses the same gate as kind 0: changed 16 skips the row, while 0 or 17 emit
                // it.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Emits the row node that holds the indicator and the label
                    val verticalAlignment = Alignments.rowAlignment
                    val measurePolicy = Rows.measurePolicy(Arrangements.leading, verticalAlignment, composer, 48)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentLocals()
                    val baseModifier = EmptyModifier.INSTANCE
                    val modifier = Modifiers.materialize(composer, baseModifier)
                    val factory = NodeOperations.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, NodeOperations.setMeasurePolicy, measurePolicy)
                    NodeUpdater.set(composer, NodeOperations.setLocals, locals)
                    val setKeyHash = NodeOperations.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositionHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, NodeOperations.setModifier, modifier)
                    // The comparison selected == true makes a null selection show as unselected.
                    ToggleIndicator(selected == true, null, null, false,
                        ControlDefaults.colors(ResourceColors.get(2131099675, composer),
                            ResourceColors.get(2131099846, composer), 0L, composer, 0, 28), composer, 48, 28)
                    // An 8-unit spacer separates the indicator from the label.
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.j(baseModifier, 8f))
                    Text(option.value.toString(), null, 0L, 0L, null, null, TextUnits.of(0), null, 0L, 0, false, 0, 0,
                        null, TextStyles.itemLabel, composer, 12582912, 1572864, 65406)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Any kind other than 0 to 5 reaches this branch, including negative values.
                val options = first as List<Option>
                val onSelect = second as (Option) -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // An empty list emits nothing. Each option emits a chip followed by an 8-unit
                    // spacer, so a spacer also follows the last chip.
                    for (option in options) {
                        val label = option.value.toString()
                        // Remembers the select action per option
                        val invalid = composer.changedInstance(onSelect) or composer.changed(option)
                        var action = composer.rememberedValue()
                        if (invalid || action === Sentinels.empty) {
                            action = ChipAction(onSelect, option, 1)
                            composer.updateRememberedValue(action)
                        }
                        Chips.chip(label, action as () -> Unit, composer, 0)
                        Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.j(EmptyModifier.INSTANCE, 8f))
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }

}
