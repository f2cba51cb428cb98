/*
 * Renders the composable bodies of several screens from one class: the constructor stores a
 * selector and three captured values, and invoke treats its three arguments as a scope, the
 * Composer and the changed bit flags. Each branch casts the captured values to the types it
 * expects, so a capture of the wrong type fails with ClassCastException when invoke runs. Most
 * branches first test the changed bits against composer.skipping and call skipToGroupEnd when the
 * body can be skipped. Branches 0, 1 and 4 emit a layout node in a fixed order: startReusableNode,
 * then the policy, locals, key hash and modifier updates, then endNode. Callbacks handed to child
 * composables are cached with rememberedValue and rebuilt only when one of their inputs changes.
 */
package app.lambda

import androidx.compose.ui.materialize
import J0.J0_2
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import app.search.ItemActionHost
import bottomsheet.BottomSheetOptions
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import components.ActionButtons
import components.LabelLambda
import groupsettings.GroupSettingsLoaded
import groupsettings.GroupSettingsState
import itemactions.ItemActionLambda
import app.search.ItemActionTarget
import app.model.response.KudosCategory
import app.model.response.Option
import settingscontent.NotificationSettingsContent
import app.people.ui.SheetFunctions
import storage.StoredValues
import timeline.KudosCategoryChips
import app.form2.TimelineCreateViewModel
import app.dispatch.SwitchedLambda
import x0.M_2
import x0.Z_2
import x0.g0_2
import x0.r0_2
import x0.s_2
import x0.u_2
import y1.z0_2

/**
 * Composable content lambdas of several screens, chosen by [selector].
 */
class NotificationSettingsScreenLambda(
    val selector: Int,
    val capturedA: Any?,
    val capturedB: Any?,
    val capturedC: Any?
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Builds selector 4, but the stored order differs from the parameter order: target becomes
     * capturedA and the state becomes capturedB, which is how branch 4 reads them back.
     */
    constructor(state: MutableState<*>, target: ItemActionTarget, onClick: Function0<*>) : this(4, target, state, onClick)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // rememberedValue returns this sentinel for a slot that was never written, so each branch
        // compares against it to create its callback on first composition even when no input
        // changed.
        val empty: Any = androidx.compose.runtime.Composer.Empty
        when (this.selector) {
            0 -> {
                val activity = this.capturedA as NotificationSettingsActivity
                val settingsState: State<*> = this.capturedB as MutableState<*>
                val selectionState = this.capturedC as State<*>
                val padding = p1 as Z_2
                val composer = p2 as Composer
                var changed = p3 as Int
                val screenFlags = NotificationSettingsActivity.SCREEN_FLAGS
                // If the caller left both bits of mask 6 clear, the composer is asked whether
                // padding changed: 4 means changed and 2 means the same. For example, changed = 0
                // with the same padding gives changed = 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.changed(padding)) 2 else 4
                }
                // When the changed bits equal 18 (padding unchanged plus the low skip bit), the
                // body may be skipped. The else branch then calls skipToGroupEnd() to keep the previous output.
                if ((changed and 0x13) != 18 || !composer.skipping) {
                    val modifier = androidx.compose.foundation.layout.a.h(androidx.compose.foundation.layout.c_2.c, padding)
                    val layoutFlag = z0_2.a
                    val wrapped = Y0.a.a(modifier, r0_2(3))
                    val columnPolicy = s_2.a(x0.k.f, Y0.d_2.o0, composer, 6)
                    // Emits the layout node and applies its policy, locals and modifier.
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(wrapped)
                    val factory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // startReusableNode must pair with endNode. createNode runs only while new
                    // content is being inserted; otherwise useNode reuses the existing node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(columnPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insert or when the remembered hash differs,
                    // so a recomposition with the same hash skips the apply call.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash); composer.apply(keyHash, setHash)
                    }
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(materialized, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                    val value = settingsState.value as GroupSettingsState
                    // Only a GroupSettingsLoaded value renders content. Any other state still
                    // opens a replace group, under a different key, so the slots of the two cases
                    // stay apart.
                    if (value is GroupSettingsLoaded) {
                        composer.startReplaceGroup(-841261683)
                        // Reads the stored flag under "system_wide_push_activated" from the
                        // preferences of the view model's repository, with false as the default,
                        // and casts the result to Boolean.
                        val systemWidePush = StoredValues.read(
                            (activity.viewModel.value as NotificationSettingsScreenModel).repository.preferences.store,
                            "system_wide_push_activated", false, "get(...)"
                        ) as Boolean
                        val items = value.items as List<*>
                        val selection = selectionState.value as NotificationSettingsSelection
                        val viewModel = activity.viewModel.value as NotificationSettingsScreenModel
                        // The callback captures the activity, so it is rebuilt when the composer
                        // sees a different activity instance. Otherwise the remembered callback is
                        // reused.
                        val activityChanged = composer.changedInstance(activity)
                        var callback = composer.rememberedValue()
                        if (activityChanged || callback === empty) {
                            callback = ActivityCallback(activity, 2, 0.toByte())
                            composer.updateRememberedValue(callback)
                        }
                        // The last argument moves the padding bits of changed up into the position
                        // passed to show. For example, changed = 4 gives (4 shl 12) and 0xe000 =
                        // 0x4000.
                        NotificationSettingsContent.show(
                            items, selection, callback as Function2<*, *, *>, viewModel, padding, systemWidePush,
                            composer, (changed shl 12) and 0xe000
                        )
                        composer.endReplaceGroup()
                    } else {
                        // Opens and closes an empty group with its own key, so a switch between
                        // loaded and not loaded replaces the group rather than reading the other
                        // case's slots.
                        composer.startReplaceGroup(-840760103)
                        composer.endReplaceGroup()
                    }
                    // Closes the column node opened by startReusableNode(). This pairs with the emit above and
                    // must run on both branches of the loaded check.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val checked = this.capturedA as Boolean?
                val onToggle = this.capturedB as Function0<*>
                val title = this.capturedC as String
                val scope = p1 as g0_2
                val composer = p2 as Composer
                val changed = p3 as Int
                // The body runs unless the bits under mask 0x11 equal exactly 16 and the composer
                // is skipping. For example, changed = 16 may skip, while 17 or 0 always runs the
                // body.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    val alignment = Y0.d_2.K
                    val modifier = androidx.compose.foundation.layout.a.b(10f)
                    val boxPolicy = x0.p_2.d(alignment, false)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(boxPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash); composer.apply(keyHash, setHash)
                    }
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(materialized, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                    // `or` is used rather than `||` so that both changed calls always run. Each
                    // call reads its own slot, and skipping one would shift every later slot.
                    val changedAny = composer.changed(checked) or composer.changed(onToggle)
                    var onClick = composer.rememberedValue()
                    if (changedAny || onClick === empty) {
                        onClick = SwitchedLambda(5, checked, onToggle)
                        composer.updateRememberedValue(onClick)
                    }
                    // The toggle's onClick is rebuilt only when checked or onToggle changes. The
                    // content lambda from composableLambda captures title and checked.
                    J0_2.a(
                        onClick as Function0<*>, null, false,
                        androidx.compose.runtime.internal.composableLambda(composer, -329173453, true, CapturingLambda(4, title, checked)), composer, 24576, 14
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val options = this.capturedA as List<*>
                val sheet = this.capturedB as SheetFunctions
                val onSelect = this.capturedC as Function2<*, *, *>
                val scope = p1 as u_2
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    // Both change checks always run, again through `or`. The item handler is
                    // rebuilt only when the sheet instance or onSelect changes.
                    val changedAny = composer.changedInstance(sheet) or composer.changed(onSelect)
                    var onItem = composer.rememberedValue()
                    if (changedAny || onItem === empty) {
                        onItem = CapturingLambda(10, sheet, onSelect)
                        composer.updateRememberedValue(onItem)
                    }
                    BottomSheetOptions.show(options, onItem as Function2<*, *, *>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val categories = this.capturedA as List<*>?
                val viewModel = this.capturedB as TimelineCreateViewModel
                val selected = this.capturedC as KudosCategory?
                val scope = p1 as M_2
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    // Null categories produce an empty group. The non-null case uses a different
                    // key, so the two layouts stay apart in the slot table.
                    if (categories == null) {
                        composer.startReplaceGroup(1393885924)
                    } else {
                        composer.startReplaceGroup(1393885925)
                        // Draws one chip per category in list order, each with the same selected
                        // value and view model. The cast is unchecked, so an element of another
                        // type fails only when it is used.
                        for (category in categories as List<KudosCategory>) {
                            KudosCategoryChips.chip(viewModel, category, selected, composer, 0)
                        }
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val fabState: State<*> = this.capturedB as MutableState<*>
                val target = this.capturedA as ItemActionTarget
                val onClick = this.capturedC as Function0<*>
                val scope = p1 as q0.s_2
                val composer = p2 as Composer
                // p3 is only cast here. This branch does not test the changed bits, so it builds
                // the node on every call.
                p3 as Int
                val modifier = androidx.compose.foundation.layout.c_2.g(
                    androidx.compose.foundation.layout.a.m(androidx.compose.foundation.layout.c_2.c, 0.0f, 0.0f, 16f, 16f, 3),
                    50f
                )
                // The box alignment depends on the state value: Y0.d_2.X when it equals Closed,
                // Y0.d_2.L otherwise. The value is read during composition, so a change of state
                // affects the next composition.
                val boxPolicy = x0.p_2.d(
                    if ((fabState.value as unnamed.c_2) == unnamed.c_2.Closed) Y0.d_2.X else Y0.d_2.L,
                    false
                )
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                val factory = androidx.compose.ui.node.ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(boxPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                val setHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setHash)
                }
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(materialized, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                // The action captures target and onClick, so it is rebuilt when either changes, or
                // on first use when the slot still holds the sentinel.
                val changedAny = composer.changedInstance(target) or composer.changed(onClick)
                var action = composer.rememberedValue()
                if (changedAny || action === empty) {
                    action = ItemActionLambda(target, onClick, 0)
                    composer.updateRememberedValue(action)
                }
                // The button is emitted between startReusableNode and endNode, which makes it a
                // child of this box.
                ActionButtons.button(null, action as Function0<*>, composer, 384)
                composer.endNode()
                return Unit
            }
            else -> {
                val options = this.capturedA as List<*>?
                val selectedOptions = this.capturedB as List<*>?
                val onOptionClick = this.capturedC as Function1<*, *>
                val scope = p1 as u_2
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    if (options == null) {
                        composer.startReplaceGroup(-1601017716)
                    } else {
                        composer.startReplaceGroup(-1601017715)
                        for (option in options as List<Option>) {
                            // isSelected has three states: null when no selection list is given,
                            // otherwise whether that list contains this option by equals.
                            val isSelected = if (selectedOptions != null) selectedOptions.contains(option) else null
                            val changedAny = composer.changed(onOptionClick) or composer.changedInstance(option)
                            // Runs inside the loop, so each option reads its own remembered slot
                            // in iteration order. If options are reordered, the inputs at each
                            // position change and the handlers are rebuilt.
                            var onClick = composer.rememberedValue()
                            if (changedAny || onClick === empty) {
                                onClick = ItemActionHost(onOptionClick, option, 0)
                                composer.updateRememberedValue(onClick)
                            }
                            // Each option gets an item whose label lambda captures isSelected and
                            // the option, and whose click handler is the one remembered for that
                            // position.
                            J0.w_2.b(
                                onClick as Function0<*>, null, false, null,
                                androidx.compose.runtime.internal.composableLambda(composer, 1826589750, true, LabelLambda(5, isSelected, option)),
                                composer, 196608
                            )
                        }
                    }
                    // Closes whichever replace group was opened above, for both null and non-null
                    // options.
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
