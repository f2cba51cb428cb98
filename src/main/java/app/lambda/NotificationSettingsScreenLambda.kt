package app.lambda

import J0.J0_2
import L0.T_2
import L0.V0_2
import L0.X_2
import L0.n_2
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
     * Keeps the (selector, A, B, C) slot order: the target goes into capturedA and the state into
     * capturedB, which is where branch 4 reads them back.
     */
    constructor(state: X_2<*>, target: ItemActionTarget, onClick: Function0<*>) : this(4, target, state, onClick)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Sentinel for an empty remembered slot. Each cached callback is rebuilt when its inputs
        // changed or when the slot still holds this value.
        val empty: T_2 = L0.j_2.a
        when (this.selector) {
            0 -> {
                val activity = this.capturedA as NotificationSettingsActivity
                val settingsState: V0_2<*> = this.capturedB as X_2<*>
                val selectionState = this.capturedC as V0_2<*>
                val padding = p1 as Z_2
                val composer = p2 as n_2
                var changed = p3 as Int
                val screenFlags = NotificationSettingsActivity.SCREEN_FLAGS
                // Low bits 6 unset means the caller did not report whether padding changed, so it
                // is compared here: 4 marks it changed, 2 marks it unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.g(padding)) 2 else 4
                }
                // When the changed bits equal 18 (padding unchanged plus the low skip bit), the
                // body may be skipped. The else branch then calls N() to keep the previous output.
                if (composer.K(changed and 1, (changed and 0x13) != 18)) {
                    val modifier = androidx.compose.foundation.layout.a.h(androidx.compose.foundation.layout.c_2.c, padding)
                    val layoutFlag = z0_2.a
                    val wrapped = Y0.a.a(modifier, r0_2(3))
                    val columnPolicy = s_2.a(x0.k.f, Y0.d_2.o0, composer, 6)
                    // Emits the layout node and applies its policy, locals and modifier.
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = Y0.a.c(composer, wrapped)
                    val factory = x1.j_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    L0.b_2.s(composer, x1.j_2.f, columnPolicy)
                    L0.b_2.s(composer, x1.j_2.e, locals)
                    val setHash = x1.j_2.g
                    // The hash is written only when the node is new or the stored hash differs,
                    // which avoids rewriting it on every recomposition.
                    if (composer.O || composer.H() != keyHash) {
                        unnamed.f_2.s(keyHash, composer, keyHash, setHash)
                    }
                    L0.b_2.s(composer, x1.j_2.d, materialized)
                    // Settings are shown only in the loaded state. Any other state opens and
                    // closes an empty group, so the group structure stays balanced.
                    val value = settingsState.value as GroupSettingsState
                    if (value is GroupSettingsLoaded) {
                        composer.T(-841261683)
                        // A missing preference reads as false, so system-wide push counts as off
                        // until it has been stored.
                        val systemWidePush = StoredValues.read(
                            (activity.viewModel.value as NotificationSettingsScreenModel).repository.preferences.store,
                            "system_wide_push_activated", false, "get(...)"
                        ) as Boolean
                        val items = value.items as List<*>
                        val selection = selectionState.value as NotificationSettingsSelection
                        val viewModel = activity.viewModel.value as NotificationSettingsScreenModel
                        // The callback is cached per activity and recreated only when the activity
                        // instance changes.
                        val activityChanged = composer.i(activity)
                        var callback = composer.H()
                        if (activityChanged || callback === empty) {
                            callback = ActivityCallback(activity, 2, 0.toByte())
                            composer.e0(callback)
                        }
                        NotificationSettingsContent.show(
                            items, selection, callback as Function2<*, *, *>, viewModel, padding, systemWidePush,
                            composer, (changed shl 12) and 0xe000
                        )
                        composer.p(false)
                    } else {
                        composer.T(-840760103)
                        composer.p(false)
                    }
                    // Closes the column node opened by X(). This pairs with the emit above and
                    // must run on both branches of the loaded check.
                    composer.p(true)
                } else {
                    composer.N()
                }
                return Unit
            }
            1 -> {
                val checked = this.capturedA as Boolean?
                val onToggle = this.capturedB as Function0<*>
                val title = this.capturedC as String
                val scope = p1 as g0_2
                val composer = p2 as n_2
                val changed = p3 as Int
                if (composer.K(changed and 1, (changed and 0x11) != 16)) {
                    val alignment = Y0.d_2.K
                    val modifier = androidx.compose.foundation.layout.a.b(10f)
                    val boxPolicy = x0.p_2.d(alignment, false)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = Y0.a.c(composer, modifier)
                    val factory = x1.j_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    L0.b_2.s(composer, x1.j_2.f, boxPolicy)
                    L0.b_2.s(composer, x1.j_2.e, locals)
                    val setHash = x1.j_2.g
                    if (composer.O || composer.H() != keyHash) {
                        unnamed.f_2.s(keyHash, composer, keyHash, setHash)
                    }
                    L0.b_2.s(composer, x1.j_2.d, materialized)
                    // The click handler is cached until either the checked value or the toggle
                    // callback changes.
                    val changedAny = composer.g(checked) or composer.g(onToggle)
                    var onClick = composer.H()
                    if (changedAny || onClick === empty) {
                        onClick = SwitchedLambda(5, checked, onToggle)
                        composer.e0(onClick)
                    }
                    J0_2.a(
                        onClick as Function0<*>, null, false,
                        T0.i_2.d(-329173453, CapturingLambda(4, title, checked), composer), composer, 24576, 14
                    )
                    composer.p(true)
                } else {
                    composer.N()
                }
                return Unit
            }
            2 -> {
                val options = this.capturedA as List<*>
                val sheet = this.capturedB as SheetFunctions
                val onSelect = this.capturedC as Function2<*, *, *>
                val scope = p1 as u_2
                val composer = p2 as n_2
                val changed = p3 as Int
                // Both threshold values are compared against 0x11 here, unlike the 0x13 mask in
                // branch 0, because only p1 and the skip bit are tracked.
                if (composer.K(changed and 1, (changed and 0x11) != 16)) {
                    val changedAny = composer.i(sheet) or composer.g(onSelect)
                    var onItem = composer.H()
                    if (changedAny || onItem === empty) {
                        onItem = CapturingLambda(10, sheet, onSelect)
                        composer.e0(onItem)
                    }
                    BottomSheetOptions.show(options, onItem as Function2<*, *, *>, composer, 0)
                } else {
                    composer.N()
                }
                return Unit
            }
            3 -> {
                val categories = this.capturedA as List<*>?
                val viewModel = this.capturedB as TimelineCreateViewModel
                val selected = this.capturedC as KudosCategory?
                val scope = p1 as M_2
                val composer = p2 as n_2
                val changed = p3 as Int
                if (composer.K(changed and 1, (changed and 0x11) != 16)) {
                    // Null categories render no chips. The two distinct group keys keep the null
                    // and non-null structures apart across recompositions.
                    if (categories == null) {
                        composer.T(1393885924)
                    } else {
                        composer.T(1393885925)
                        // One chip is drawn per category in list order, and each chip receives the
                        // current selection to compare against.
                        for (category in categories as List<KudosCategory>) {
                            KudosCategoryChips.chip(viewModel, category, selected, composer, 0)
                        }
                    }
                    composer.p(false)
                } else {
                    composer.N()
                }
                return Unit
            }
            4 -> {
                val fabState: V0_2<*> = this.capturedB as X_2<*>
                val target = this.capturedA as ItemActionTarget
                val onClick = this.capturedC as Function0<*>
                val scope = p1 as q0.s_2
                val composer = p2 as n_2
                // The changed flags are ignored, so this branch always recomposes and never takes
                // the skip path.
                p3 as Int
                val modifier = androidx.compose.foundation.layout.c_2.g(
                    androidx.compose.foundation.layout.a.m(androidx.compose.foundation.layout.c_2.c, 0.0f, 0.0f, 16f, 16f, 3),
                    50f
                )
                // The alignment depends on whether the state equals Closed, so the button moves
                // when that state changes.
                val boxPolicy = x0.p_2.d(
                    if ((fabState.value as unnamed.c_2) == unnamed.c_2.Closed) Y0.d_2.X else Y0.d_2.L,
                    false
                )
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = Y0.a.c(composer, modifier)
                val factory = x1.j_2.b
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                L0.b_2.s(composer, x1.j_2.f, boxPolicy)
                L0.b_2.s(composer, x1.j_2.e, locals)
                val setHash = x1.j_2.g
                if (composer.O || composer.H() != keyHash) {
                    unnamed.f_2.s(keyHash, composer, keyHash, setHash)
                }
                L0.b_2.s(composer, x1.j_2.d, materialized)
                val changedAny = composer.i(target) or composer.g(onClick)
                var action = composer.H()
                if (changedAny || action === empty) {
                    action = ItemActionLambda(target, onClick, 0)
                    composer.e0(action)
                }
                ActionButtons.button(null, action as Function0<*>, composer, 384)
                composer.p(true)
                return Unit
            }
            else -> {
                val options = this.capturedA as List<*>?
                val selectedOptions = this.capturedB as List<*>?
                val onOptionClick = this.capturedC as Function1<*, *>
                val scope = p1 as u_2
                val composer = p2 as n_2
                val changed = p3 as Int
                if (composer.K(changed and 1, (changed and 0x11) != 16)) {
                    if (options == null) {
                        composer.T(-1601017716)
                    } else {
                        composer.T(-1601017715)
                        for (option in options as List<Option>) {
                            // A null selected list gives null instead of false, which leaves it to
                            // the label to tell "no selection known" apart from "not selected".
                            val isSelected = if (selectedOptions != null) selectedOptions.contains(option) else null
                            // A separate click callback is cached for each option. Because the
                            // remembered slots are positional, a change in list order or length
                            // shifts which slot each option reads.
                            val changedAny = composer.g(onOptionClick) or composer.i(option)
                            var onClick = composer.H()
                            if (changedAny || onClick === empty) {
                                onClick = ItemActionHost(onOptionClick, option, 0)
                                composer.e0(onClick)
                            }
                            J0.w_2.b(
                                onClick as Function0<*>, null, false, null,
                                T0.i_2.d(1826589750, LabelLambda(5, isSelected, option), composer),
                                composer, 196608
                            )
                        }
                    }
                    composer.p(false)
                } else {
                    composer.N()
                }
                return Unit
            }
        }
    }
}
