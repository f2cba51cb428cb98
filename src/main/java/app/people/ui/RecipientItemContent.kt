/*
 * Renders one item of a lazy list for a given index, in one of two layouts chosen by kind. Kind 0
 * draws a Contact as a row holding an avatar whose URL comes from a resolver fetched on demand.
 * Kind 1 draws a SelectedRecipient as a clickable column: an avatar chosen by recipient type,
 * placed in a box, above a short name label. Both build the same dirty mask from changed,
 * itemScope and index before deciding whether to draw, and both lay out nodes with the same X, l
 * or h0, L0.b_2.s and key-hash sequence.
 */
package app.people.ui

import avatar.Avatars
import com.quaranix.messenger.android.io.persistence.data.RecipientType
import app.data.Contact
import kotlin.NoWhenBranchMatchedException
import selection.RecipientSelector
import selection.SelectedRecipient
import selectionui.RecipientClick
import unnamed.ComposeHelpers
import util.ImageUrlResolver
import util.TextUtils

class RecipientItemContent : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Is 0 from the resolver constructor and 1 from the selector constructor; any value other than
     * 0 takes the selector branch.
     */
    @JvmField
    val kind: Int

    @JvmField
    val items: List<*>

    @JvmField
    val extra: Any

    /**
     * Is passed to every Avatar call in both branches, while the kind 1 column gets its own
     * separate RecipientClick.
     */
    @JvmField
    val onClick: () -> Unit

    /**
     * Takes an ArrayList because kind 1 casts items back to ArrayList before indexing.
     */
    constructor(items: ArrayList<*>, selector: RecipientSelector, onClick: () -> Unit) {
        kind = 1
        this.items = items
        extra = selector
        this.onClick = onClick
    }

    constructor(items: List<*>, onClick: () -> Unit, resolverProvider: () -> Any?) {
        kind = 0
        this.items = items
        this.onClick = onClick
        extra = resolverProvider
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                val itemScope = p1 as androidx.compose.foundation.lazy.a
                val index = (p2 as Number).toInt()
                val composer = p3 as L0.n_2
                val changed = (p4 as Number).toInt()
                var dirty: Int
                // For example, changed = 0 with composer.g(itemScope) false gives dirty = 2, and
                // composer.e(index) false then adds 16, giving 18. Since 18 and 0x93 is 18, not
                // 146 (2 + 16 + 128), K gets true. Bits already set in changed are kept, and g or
                // e is then not called.
                if ((changed and 6) == 0) {
                    dirty = (if (composer.g(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.e(index)) 32 else 16)
                }
                if (composer.K(dirty and 1, (dirty and 0x93) != 146)) {
                    // The index reads items directly, so each position the list requests must hold
                    // a Contact or the cast throws.
                    val contact = items[index] as Contact
                    composer.T(299041199)
                    val verticalAlignment = Y0.d_2.Z
                    val rowPolicy = x0.e0_2.a(x0.k.a, verticalAlignment, composer, 48)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val modifier = Y0.n_2.a
                    val materialized = Y0.a.c(composer, modifier)
                    val factory = x1.j_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    L0.b_2.s(composer, x1.j_2.f, rowPolicy)
                    L0.b_2.s(composer, x1.j_2.e, locals)
                    val setKeyHash = x1.j_2.g
                    // The key hash is written only when O is true or H() differs from keyHash,
                    // which was read from P before the node calls; the same test repeats for the
                    // column and the box in kind 1.
                    if (composer.O || composer.H() != keyHash) {
                        ComposeHelpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    L0.b_2.s(composer, x1.j_2.d, materialized)
                    val border = I.q_2.c(modifier, 2, gd.a.i(2131100663, composer), D0.g_2.a)
                    val name = contact.displayName
                    val urls = contact.imageUrls
                    // avatarUrl stays null unless imageUrls, its avatar and the resolver are all
                    // non-null. The provider is invoked each time this branch runs, not once at
                    // construction.
                    var avatarUrl: String? = null
                    if (urls != null) {
                        val avatar = urls.avatar
                        if (avatar != null) {
                            val resolver = (extra as () -> Any?).invoke() as ImageUrlResolver?
                            if (resolver != null) {
                                avatarUrl = resolver.resolve(avatar)
                            }
                        }
                    }
                    Avatars.Avatar(border, null, 0.0f, name, avatarUrl, null, 0L, 0, 0, onClick, composer, 0, 486)
                    // In this code, p(true) follows the X call for the row and p(false) follows
                    // T(299041199), one call for each.
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.N()
                }
                return Unit
            }
            else -> {
                val itemScope = p1 as androidx.compose.foundation.lazy.a
                val index = (p2 as Number).toInt()
                val composer = p3 as L0.n_2
                val changed = (p4 as Number).toInt()
                val selector = extra as RecipientSelector
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (composer.g(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.e(index)) 32 else 16)
                }
                if (composer.K(dirty and 1, (dirty and 0x93) != 146)) {
                    val item = (items as ArrayList<*>)[index] as SelectedRecipient
                    composer.T(-1463039591)
                    // Using or instead of || calls composer.i for both selector and item every
                    // time. A new RecipientClick(selector, item, 1) is stored through e0 only when
                    // either call returns true or H() returns L0.j_2.a; otherwise the stored one
                    // is reused.
                    val inputsChanged = composer.i(selector) or composer.i(item)
                    var remembered = composer.H()
                    if (inputsChanged || remembered === L0.j_2.a) {
                        remembered = RecipientClick(selector, item, 1)
                        composer.e0(remembered)
                    }
                    val onItemClick = remembered as () -> Unit
                    val modifier = Y0.n_2.a
                    val clickable = androidx.compose.foundation.a.e(modifier, false, null, onItemClick, 7)
                    val columnPolicy = x0.s_2.a(x0.k.d, Y0.d_2.p0, composer, 54)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = Y0.a.c(composer, clickable)
                    val factory = x1.j_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy = x1.j_2.f
                    L0.b_2.s(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = x1.j_2.e
                    L0.b_2.s(composer, setLocals, locals)
                    val setKeyHash = x1.j_2.g
                    if (composer.O || composer.H() != keyHash) {
                        ComposeHelpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = x1.j_2.d
                    L0.b_2.s(composer, setModifier, materialized)
                    // The box nested in the column reuses the factory and setter values captured
                    // for the column; only its policy, locals, key hash and modifier differ.
                    val boxModifier = androidx.compose.foundation.layout.c_2.g(modifier, 32)
                    val boxPolicy = x0.p_2.d(Y0.d_2.e, false)
                    val boxKeyHash = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = Y0.a.c(composer, boxModifier)
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    L0.b_2.s(composer, setMeasurePolicy, boxPolicy)
                    L0.b_2.s(composer, setLocals, boxLocals)
                    if (composer.O || composer.H() != boxKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    L0.b_2.s(composer, setModifier, boxMaterialized)
                    val recipient = item.recipient
                    val typeValue = recipient.recipientType
                    val urls = recipient.imageUrls
                    // A null recipientType reaches fromValue as an empty string instead of null.
                    val type = RecipientType.fromValue(typeValue ?: "")
                    // Each branch wraps its drawing in one T and one p(false), and PAGE nests two
                    // of each. DIRECT passes an empty name, GROUP shows a fixed icon without the
                    // avatar URL, and NOT_SUPPORTED draws nothing in the box.
                    when (type) {
                        RecipientType.DIRECT -> {
                            composer.T(975381673)
                            Avatars.Avatar(null, null, 0.0f, "", urls.avatar, null, 0L, 0, 0, onClick, composer, 3072, 487)
                            composer.p(false)
                        }
                        RecipientType.WORKSPACE -> {
                            composer.T(975548794)
                            Avatars.Avatar(
                                null, null, 0.0f, recipient.displayName, urls.avatar, D0.g_2.b(4), 0L, 0, 0, onClick,
                                composer, 0, 455
                            )
                            composer.p(false)
                        }
                        RecipientType.USER -> {
                            composer.T(975785820)
                            Avatars.Avatar(
                                null, null, 0.0f, recipient.displayName, urls.avatar, null, 0L, 0, 0, onClick,
                                composer, 0, 487
                            )
                            composer.p(false)
                        }
                        RecipientType.GROUP -> {
                            composer.T(975989056)
                            Avatars.IconAvatar(null, 2131231182, 2131100538, composer, 432)
                            composer.p(false)
                        }
                        RecipientType.PAGE -> {
                            composer.T(976134012)
                            composer.T(976298870)
                            Avatars.Avatar(
                                null, null, 0.0f, recipient.displayName, urls.avatar, D0.g_2.b(4), 0L, 0, 0, onClick,
                                composer, 0, 455
                            )
                            composer.p(false)
                            composer.p(false)
                        }
                        RecipientType.NOT_SUPPORTED -> {
                            composer.T(976526596)
                            composer.p(false)
                        }
                        else -> {
                            // A type not listed still gets its T and p(false) before
                            // NoWhenBranchMatchedException is thrown.
                            composer.T(170009173)
                            composer.p(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    // This p(true) follows the box's X call; after the label, p(true) follows the
                    // column's X call and p(false) follows T(-1463039591).
                    composer.p(true)
                    // The label under the avatar is the shortened first word of the recipient's name.
                    val label = recipient.name?.substringBefore(" ")?.let { TextUtils.truncate(6, it, true, true) } ?: ""
                    // For example, a name of "Team Alpha" becomes "Team" before
                    // TextUtils.truncate(6, ...). A name with no space is passed whole, and a null
                    // name or a null truncate result yields an empty label.
                    J0.e3_2.b(
                        label, androidx.compose.foundation.layout.a.m(modifier, 0.0f, 5, 0.0f, 0.0f, 13), 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null,
                        I1.L_2(0L, F9.c_2.u(12), null, null, null, 0L, 0, 0L, 16777213), composer, 0, 1572864, 65532
                    )
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.N()
                }
                return Unit
            }
        }
    }
}
