/*
 * Draws one entry of a lazy list of recipients: the recipient at the given index appears as an
 * avatar box stacked above the first word of its name, inside a column whose modifier carries a
 * remembered ItemAction. That action is rebuilt only when the picker state, search text,
 * recipient, selected ids or highlight flag report a change, so unchanged rows reuse the stored
 * one. The recipient's type chooses the avatar. onClick is passed only to the avatar calls of the
 * DIRECT, PAGE, USER and WORKSPACE cases, never to ItemAction.
 */
package app.conversation.ui

import I1.L_2
import J0.e3_2
import L0.k0_2
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.ImageUrls
import com.quaranix.messenger.android.io.persistence.data.RecipientType
import components.Avatars
import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import model.RecipientModel
import recipients.Recipient
import util.TextUtil
import v1.J_2
import x0.s_2
import x0.t_2

class RecipientListItem(
    val items: ArrayList<Recipient>,
    val listState: RecipientPickerState,
    val searchText: String,
    val selectedIds: Set<Long>,
    val highlighted: Boolean,
    val onClick: () -> Unit
) : Lambda<Unit>(4), Function4<androidx.compose.foundation.lazy.a, Int, L0.n_2, Int, Unit> {

    override fun invoke(
        scope: androidx.compose.foundation.lazy.a,
        index: Int,
        composer: L0.n_2,
        changed: Int
    ) {
        var dirty: Int
        // The two masks read separate bit fields of changed: 6 for the scope and 0x30 for the
        // index. When a field is clear, it is filled from composer.g(scope), giving 4 if true and
        // 2 if false, and from composer.e(index), giving 32 or 16.
        if ((changed and 6) == 0) {
            dirty = (if (composer.g(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.e(index)) 32 else 16)
        }
        // The body runs unless the masked bits equal exactly 146. With changed = 146, dirty stays
        // 146 and 146 and 0x93 is 146, so only composer.N() runs. With changed = 0 and both checks
        // true, dirty is 36 and 36 and 0x93 is 0, so the item is drawn.
        if (composer.K(dirty and 1, (dirty and 0x93) != 146)) {
            // Direct indexing, so an index outside items throws IndexOutOfBoundsException.
            val recipient1 = items[index]
            composer.T(-1063295634)

            // Plain or is used instead of ||, so all five checks run every time and none is
            // skipped after an earlier true result.
            val line = composer.i(listState) or composer.g(searchText) or
                    composer.i(recipient1) or composer.i(selectedIds) or
                    composer.h(highlighted)
            var rememberedValue = composer.H()
            // A new ItemAction replaces the stored value when any check is true or the stored
            // value is L0.j_2.a; otherwise the earlier action is reused.
            if (line || rememberedValue === L0.j_2.a) {
                val action = ItemAction(listState, searchText, recipient1, selectedIds, highlighted)
                composer.e0(action)
                rememberedValue = action
            }
            // The stored value must be a () -> Unit, or this cast throws ClassCastException.
            @Suppress("UNCHECKED_CAST")
            val itemAction = rememberedValue as () -> Unit

            val companion = Y0.n_2.a
            val modifier = androidx.compose.foundation.a.e(companion, false, null, itemAction, 7)

            // Column: avatar box above the first name
            val columnPolicy: t_2 = s_2.a(x0.k.d, Y0.d_2.p0, composer, 54)
            val keyHash = composer.P
            val localMap: k0_2 = composer.m()
            val materialized = Y0.a.c(composer, modifier)
            val constructor = x1.j_2.b
            composer.X()
            // The avatar box below repeats this sequence, reusing constructor and the same setter
            // values: branch on composer.O, then write the measure policy, locals, key hash and
            // modifier.
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.h0()
            }
            val setMeasurePolicy = x1.j_2.f
            L0.b_2.s(composer, setMeasurePolicy, columnPolicy)
            val setLocals = x1.j_2.e
            L0.b_2.s(composer, setLocals, localMap)
            val setKeyHash = x1.j_2.g
            // The key hash is written only when composer.O is true or the stored value differs
            // from keyHash.
            if (composer.O || composer.H() != keyHash) {
                unnamed.f_2.s(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = x1.j_2.d
            L0.b_2.s(composer, setModifier, materialized)

            // Box holding the avatar
            val boxModifier = androidx.compose.foundation.layout.c_2.g(companion, 32f)
            val boxPolicy: J_2 = x0.p_2.d(Y0.d_2.e, false)
            val boxKeyHash = composer.P
            val boxLocalMap: k0_2 = composer.m()
            val boxMaterialized = Y0.a.c(composer, boxModifier)
            composer.X()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.h0()
            }
            L0.b_2.s(composer, setMeasurePolicy, boxPolicy)
            L0.b_2.s(composer, setLocals, boxLocalMap)
            if (composer.O || composer.H() != boxKeyHash) {
                unnamed.f_2.s(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            L0.b_2.s(composer, setModifier, boxMaterialized)

            val recipient: RecipientModel = recipient1.model
            val type = recipient.type
            val imageUrls: ImageUrls = recipient.imageUrls
            // A null type is replaced by an empty string before the lookup.
            when (RecipientType.from(type ?: "")) {
                RecipientType.DIRECT -> {
                    composer.T(-1299589170)
                    // DIRECT passes an empty label, while USER, PAGE and WORKSPACE pass
                    // recipient.label. PAGE and WORKSPACE also pass D0.g_2.b(4) and 455 where the
                    // others pass null and 487.
                    Avatars.avatar(
                        null, null, 0.0f, "", imageUrls.avatar, null, 0L, 0, 0, onClick, composer, 3072, 487
                    )
                    composer.p(false)
                }

                RecipientType.GROUP -> {
                    composer.T(-1298981787)
                    // GROUP ignores imageUrls and always shows group_icon with colorPriority, and
                    // it receives no onClick.
                    Avatars.iconAvatar(null, R.drawable.group_icon, R.color.colorPriority, composer, 432)
                    composer.p(false)
                }

                RecipientType.NOT_SUPPORTED -> {
                    // Draws nothing, so the box stays empty for this type.
                    composer.T(-1298444247)
                    composer.p(false)
                }

                RecipientType.PAGE -> {
                    // PAGE makes two T calls, matched by the two p(false) calls after its avatar;
                    // every branch keeps one p(false) per T.
                    composer.T(-1298836831)
                    composer.T(-1298671973)
                    Avatars.avatar(
                        null, null, 0.0f, recipient.label, imageUrls.avatar, D0.g_2.b(4), 0L, 0, 0, onClick, composer, 0, 455
                    )
                    composer.p(false)
                    composer.p(false)
                }

                RecipientType.USER -> {
                    composer.T(-1299185023)
                    Avatars.avatar(
                        null, null, 0.0f, recipient.label, imageUrls.avatar, null, 0L, 0, 0, onClick, composer, 0, 487
                    )
                    composer.p(false)
                }

                RecipientType.WORKSPACE -> {
                    composer.T(-1299422049)
                    Avatars.avatar(
                        null, null, 0.0f, recipient.label, imageUrls.avatar, D0.g_2.b(4), 0L, 0, 0, onClick, composer, 0, 455
                    )
                    composer.p(false)
                }
            }
            composer.p(true)

            // Only the first word of the name is shown below the avatar
            val firstName = recipient.name?.substringBefore(" ")?.let {
                TextUtil.format(6, it, true, true)
            } ?: ""
            e3_2.b(
                firstName, androidx.compose.foundation.layout.a.m(companion, 0.0f, 5f, 0.0f, 0.0f, 13), 0L, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, L_2(0L, F9.c_2.u(12), null, null, null, 0L, 0, 0L, 16777213),
                composer, 0, 1572864, 65532
            )
            composer.p(true)
            composer.p(false)
        } else {
            composer.N()
        }
    }
}
