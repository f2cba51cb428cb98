/*
 * Bundles many small zero-argument actions into one function type, picking the action by the tag
 * given at construction and casting target to whatever that branch expects. Many branches return a
 * ViewModelStoreOwner: the target itself, the result of invoking a target function, or the result
 * of invoking a nested SwitchLambda, so an owner can be resolved lazily through a chain. Other
 * branches work on their target's state, such as resuming a waiting continuation, grouping key
 * infos, or calling change callbacks for recorded elements. A target of the wrong type for its tag
 * fails with ClassCastException only when invoke runs.
 */
package app.ui.state

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelStoreOwner
import com.quaranix.messenger.android.feature.settings.password.PasswordFragment
import kotlinx.coroutines.CancellationException

class SwitchLambda(
    val target: Any?,
    val tag: Int,
) : () -> Any? {
    // The second argument is not kept
    constructor(composer: L0.n_2, ignored: L0.W_2) : this(composer, 5)

    /**
     * Dispatches on tag; the secondary constructor always gives tag 5, which calls L0.n_2.b on the
     * composer with two nulls.
     */
    @Suppress("ktlint:standard:elements-unordered")
    override fun invoke(): Any? {
        return when (tag) {
            0 -> {
                val state = this.target as J0.C0_2
                // Nothing happens unless a is set; only then are entries selected by J0.F_2(1, 6)
                // removed from b and, if c exists, its owner b notified through q with c and null.
                if (state.a != null) {
                    state.b.removeAll(J0.F_2(1, 6))
                    val scope = state.c
                    if (scope != null) {
                        val owner = scope.b
                        owner?.q(scope, null)
                    }
                }
                Unit
            }
            1 -> {
                x1.o_2.l(this.target as K0.a)
                Unit
            }
            2 -> {
                // The producer runs on every invoke and nothing is cached; the path it yields is
                // returned through toFile.
                val producer = this.target as androidx.lifecycle.i_2
                val path = producer.invoke() as sg.x_2
                path.toFile()
            }
            3 -> {
                // Branches 3, 4 and 14 call the producer on every invoke, so each call may return
                // a different owner; a result that is not an owner throws ClassCastException.
                val producer = this.target as () -> Any?
                val owner = producer.invoke()
                owner as ViewModelStoreOwner
            }
            4 -> {
                val producer = this.target as () -> Any?
                var owner = producer.invoke()
                owner = owner as ViewModelStoreOwner
                owner
            }
            5 -> {
                L0.n_2.b(this.target as L0.n_2, null, null)
                Unit
            }
            6 -> {
                val pending = this.target as L0.j0
                val keyInfos = pending.a
                // Sized for one key per info; keys are kept in b and values in c at matching
                // slots.
                val groups = o0.K_2(keyInfos.size)
                // Groups the key infos by key; infos sharing a key are collected in one list
                for (index in 0 until keyInfos.size) {
                    val keyInfo = keyInfos[index] as L0.P_2
                    var value: Any = keyInfo
                    val objectKey: Any? = keyInfo.b
                    // An info that carries an object key b is keyed by the pair of a and b, so
                    // equal a with different b stay apart; otherwise a alone is the key.
                    val key: Any = if (objectKey != null) {
                        L0.O_2(keyInfo.a, keyInfo.b)
                    } else {
                        keyInfo.a
                    }
                    val slot = groups.f(key)
                    val absent = slot < 0
                    val existing = if (absent) null else groups.c[slot]
                    // The first info for a key is stored bare, the second wraps both in a G_2 of
                    // capacity 2, and later ones are appended; infos x, y and z sharing a key end
                    // as [x, y, z].
                    if (existing != null) {
                        if (existing is o0.G_2) {
                            existing.a(value)
                            value = existing
                        } else {
                            val list = o0.G_2(2)
                            list.a(existing)
                            list.a(value)
                            value = list
                        }
                    }
                    if (absent) {
                        // A negative slot holds the insert position as its inverse, so slot -4
                        // gives index 3.
                        val insertAt = slot.inv()
                        groups.b[insertAt] = key
                        groups.c[insertAt] = value
                    } else {
                        groups.c[slot] = value
                    }
                }
                // The filled map goes to N0.a, and its result is the value of this branch.
                N0.a(groups)
            }
            7 -> {
                val recomposer = this.target as L0.x0_2
                // The continuation is taken and the shutdown state checked under the lock on b, so
                // both come from one state; the resume below runs after the lock is released.
                val awaiter = synchronized(recomposer.b) {
                    val continuation = recomposer.u()
                    // Any state at or below ShuttingDown throws instead of returning the
                    // continuation, with recomposer.d as the cause.
                    if ((recomposer.t.value as L0.r0_2) <= L0.r0_2.ShuttingDown) {
                        throw CancellationException(
                            "Recomposer shutdown; frame clock awaiter will never resume",
                            recomposer.d,
                        )
                    }
                    continuation
                }
                // A null continuation means nothing is waiting, so nothing is resumed.
                awaiter?.resumeWith(Result.success(Unit))
                Unit
            }
            8 -> {
                // Branch 8 returns the target unchanged, typed as PasswordFragment.
                this.target as PasswordFragment
            }
            9 -> {
                // Branches 9, 11, 16, 19, 21, 25 and the default delegate to a nested SwitchLambda
                // and require its result to be a ViewModelStoreOwner.
                var m = (this.target as SwitchLambda).invoke()
                m = m as ViewModelStoreOwner
                m
            }
            // Branches 10, 15, 18, 20, 24 and 28 return the target itself as the owner.
            10 -> this.target as ViewModelStoreOwner
            11 -> {
                var m = (this.target as SwitchLambda).invoke()
                m = m as ViewModelStoreOwner
                m
            }
            12 -> {
                // Uses the context of the View held in i to look up the input method service; the
                // cast fails if the lookup returns null or another type.
                val systemService = ((this.target as k5.m_2).i as View).context.getSystemService("input_method")
                systemService as InputMethodManager
            }
            13 -> {
                val z = this.target as N1.z_2
                // Passing false for fullEditor asks for a minimal connection on view a rather than
                // a full editor.
                BaseInputConnection(z.a, false)
            }
            14 -> {
                val producer = this.target as () -> Any?
                val owner = producer.invoke()
                owner as ViewModelStoreOwner
            }
            15 -> this.target as ViewModelStoreOwner
            16 -> {
                var m = (this.target as SwitchLambda).invoke()
                m = m as ViewModelStoreOwner
                m
            }
            17 -> {
                P8.a(this.target as P8.b_2, 0)
            }
            18 -> {
                this.target as ViewModelStoreOwner
            }
            19 -> {
                val r = this.target as SwitchLambda
                val m = r.invoke()
                m as ViewModelStoreOwner
            }
            20 -> {
                val t = this.target as ViewModelStoreOwner
                t
            }
            21 -> {
                val m = (this.target as SwitchLambda).invoke()
                m as ViewModelStoreOwner
            }
            22 -> {
                val b1 = this.target as S1.b_2
                val position = b1.D
                // 9205357640488583168L packs two NaN coordinates, i.e. no position set
                if ((position.value as e1.e_2).a != 9205357640488583168L &&
                    !e1.e_2.e((position.value as e1.e_2).a)
                ) {
                    // Only a set position that e1.e_2.e does not flag reaches B; the packed-NaN
                    // value and any flagged value both give null.
                    b1.e.B((position.value as e1.e_2).a)
                } else {
                    null
                }
            }
            23 -> {
                val center = this@SwitchLambda.target as V0.b_2
                val view = center.e
                val value = center.I ?: throw IllegalArgumentException("Value should be initialized")
                view.j(center, value)
            }
            24 -> {
                this.target as ViewModelStoreOwner
            }
            25 -> {
                val producer = this.target as SwitchLambda
                val owner = producer.invoke()
                owner as ViewModelStoreOwner
            }
            26 -> {
                // Runs whole passes again for as long as W0.u_2.a on the target returns true.
                do {
                    val observer = this.target as W0.u_2
                    // c marks a pass in progress under lock g; since the lock is reentrant, a
                    // nested call on the same thread finds c set and skips the body instead of
                    // iterating again.
                    synchronized(observer.g) {
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val scopeMaps = observer.f
                                val content = scopeMaps.e
                                val size = scopeMaps.D
                                var index = 0
                                while (index < size) {
                                    val scopeMap = content[index] as W0.t_2
                                    val invalidated = scopeMap.g
                                    val onChanged = scopeMap.a_2
                                    val elements = invalidated.b
                                    val metadata = invalidated.a_2
                                    // metadata holds one long per group of eight slots; lastGroup
                                    // is the last group index checked, and no group is visited
                                    // when the array has fewer than two longs.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slots = metadata[group]
                                            // Skips groups in which no slot is in use
                                            if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                                // With lastGroup 2, groups 0 and 1 give count 8 and
                                                // group 2 gives count 7, because only a zero
                                                // difference inverts to a value with its top bit
                                                // set.
                                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until count) {
                                                    // A control byte below 0x80 marks a used slot
                                                    if ((slots and 0xffL) < 128L) {
                                                        // The element index is group times eight plus slot,
                                                        // so group 1, slot 3 reads elements[11].
                                                        onChanged.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    slots = slots shr 8
                                                }
                                                // A short count means the last group has been
                                                // scanned, so the loop ends.
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // b() is called on each map's set after its callbacks have run
                                    // and before the next map is visited.
                                    invalidated.b()
                                    index += 1
                                }
                            } finally {
                                // Resets c even when a callback throws, so later calls are not
                                // locked out.
                                observer.c = false
                            }
                        }
                    }
                } while (W0.u_2.a(this.target as W0.u_2))
                Unit
            }
            27 -> {
                var m: Boolean = false
                val popup = this.target as Z1.u_2
                val coordinates = Z1.u_2.h(popup)
                // Returns true only when coordinates exist, f() holds for them and
                // popupContentSize is set; every other case gives false.
                if (coordinates == null || !coordinates.f()) {
                    m = false
                } else {
                    val contentSize = popup.popupContentSize
                    if (contentSize == null) {
                        m = false
                    } else {
                        m = true
                    }
                }
                m
            }
            28 -> this.target as ViewModelStoreOwner
            else -> {
                val producer = this.target as SwitchLambda
                val owner = producer.invoke()
                owner as ViewModelStoreOwner
            }
        }
    }
}
