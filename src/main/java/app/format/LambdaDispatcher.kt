/*
 * Packs many two-argument function bodies into one class, with the kind fixed at construction
 * selecting the body on every invoke. Many bodies take a composer and an int of change flags and
 * either emit one element through L0_2.a or call N when K says there is nothing to do. Other
 * bodies fold coroutine-context elements, index into sequences, look up serializers or join text.
 * Each body casts its arguments first, so a wrong argument type fails before any work is done.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.format

import Cc.E_2
import J0.L0_2
import app.data.Q0_2
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ThreadContextKt
import kotlinx.serialization.SerializersCacheKt
import app.content.u0_2

/**
 * The kind never changes after construction, and any kind not matched below, including negative
 * ones, falls through to the final branch.
 */
class LambdaDispatcher(private val kind: Int): (Any?, Any?) -> Any? {

    // The first argument is ignored.
    constructor(ignored: Int, kind: Int) : this(kind)

    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
            0 -> {
                    // Kinds 0, 6, 7 and 21 only type-check the int and pass L0.b_2.w(1) with the
                    // composer to a different helper each.
                    val composer = p1 as L0.n_2;  p2 as Int
                    k5.f_2.e(L0.b_2.w(1), composer)
                    Unit
                }
            // Only checks the argument types and returns Unit; kinds 20 and 22 do the same with
            // their own types.
            1 -> { p1 as String;  p2 as Boolean;  Unit }
            2 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    // K gets the low bit of changed and whether the two low bits differ from 2;
                    // e.g. changed = 2 gives K(0, false) and changed = 3 gives K(1, true); when K
                    // returns false, N runs instead of emitting.
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        // Kinds 2 and 3 have identical bodies, emitting with a resource-based
                        // string and the final arguments 0 and 4.
                        L0_2.a(jg.g_2.G(2131231035, composer, 6), k5.f_2.G(composer).getString(2131952626), null,
                            gd.a.i(2131099675, composer), composer, 0, 4)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            3 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        L0_2.a(jg.g_2.G(2131231035, composer, 6), k5.f_2.G(composer).getString(2131952626), null,
                            gd.a.i(2131099675, composer), composer, 0, 4)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            4 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        // Unlike kinds 2 and 3, this passes an empty string and 0L where they pass
                        // gd.a.i, and 48 and 12 as the final arguments.
                        L0_2.a(jg.g_2.G(2131231295, composer, 6), "", null, 0L, composer, 48, 12)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            5 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        // Here jg.g_2.G gets 0 rather than 6 as its last argument.
                        L0_2.a(jg.g_2.G(2131231092, composer, 0), "", null, gd.a.i(2131100663, composer), composer, 48, 4)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            6 -> {
                    val composer = p1 as L0.n_2;  p2 as Int
                    E8.f_2.i(L0.b_2.w(1), composer)
                    Unit
                }
            7 -> {
                    val composer = p1 as L0.n_2;  p2 as Int
                    E8.f_2.c(L0.b_2.w(1), composer)
                    Unit
                }
            // Kinds 8, 9 and 12 to 16 return whatever the library helper returns, without further
            // work.
            8 -> { CoroutineContextKt.c(p1 as Boolean, p2 as CoroutineContext.Element) }

            9 -> {
                   CoroutineContextKt.b(p1 as CoroutineContext, p2 as CoroutineContext.Element)
                }
            10 -> {
                    p1 as CharSequence;  p2 as Int
                    // Returns the Char at index p2; an index outside 0 until length throws.
                    p1[p2]
                }
            11 -> {
                   p1 as E_2;  p2 as Int
                    p1.a[p2]
                }
            12 -> {
                    SafeCollector.a(p1 as Int, p2 as CoroutineContext.Element)
                }
            13 -> { p2 as CoroutineContext.Element
                    // Only p2 is cast here; p1 reaches ThreadContextKt.b as any value, including
                    // null.
                    ThreadContextKt.b(p1, p2)
                }
            14 -> {
                   p1 as ThreadContextElement<*>;  p2 as CoroutineContext.Element
                    ThreadContextKt.a(p1, p2)
                }
            15 -> { p1 as KClass<*>;  p2 as List<*>
                    SerializersCacheKt.e(p1, p2)
                }

            16 -> { p1 as KClass<*>;  p2 as List<*>
                    SerializersCacheKt.d(p1, p2)
                }

            17 -> {
                    // The text comes from p1 when non-null, else from p2's message, else an empty
                    // string; e.g. (null, exception with message "x") gives "x".
                    p1 as String?;  p2 as Throwable?
                    u0_2(p1 ?: p2?.message ?: "", null)
                }
            18 -> {
                p1 as String;  p2 as CoroutineContext.Element

                // An empty accumulator yields just the element's text; otherwise ", " separates
                // them, e.g. "A" with B gives "A, B".
                if (p1.isEmpty()) p2.toString() else "$p1, $p2"
            }
            19 -> {
               p1 as CoroutineContext;  p2 as CoroutineContext.Element
                // Adds element p2 to context p1; any element already under p2's key is removed
                // first, so p2 replaces it rather than being duplicated.
                var result: CoroutineContext = p2
                val removed = p1.minusKey(p2.key)
                // When nothing else remains, the result is p2 on its own.
                if (removed !== EmptyCoroutineContext) {
                    // Keep the interceptor last so it is found fast.
                    val interceptor = removed[ContinuationInterceptor]
                    result = if (interceptor == null) CombinedContext(removed, p2) else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        // When the interceptor was the only other element, the result is (p2,
                        // interceptor).
                        if (left === EmptyCoroutineContext) CombinedContext(p2, interceptor) else
                            CombinedContext(CombinedContext(left, p2), interceptor)
                    }
                }
                result
            }

            20 -> {
                   p1 as Q0_2;  p2 as Int
                   Unit
                }
            21 -> {
                    val composer = p1 as L0.n_2;  p2 as Int
                    Ma.u0_2.b(L0.b_2.w(1), composer)
                    Unit
                }
            22 -> {
                    p1 as String;  p2 as Int
                    Unit
                }
            23 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        // Kinds 23 to 28 repeat the emit-or-skip pattern with a fixed label; 23
                        // and 28 pass the same gd.a.i id, which differs from the one passed by 24
                        // to 26.
                        L0_2.a(jg.g_2.G(2131231057, composer, 6), "Remove Option", null, gd.a.i(2131099700, composer), composer, 48, 4)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            24 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        L0_2.a(jg.g_2.G(2131231079, composer, 6), "Attach Image", null, gd.a.i(2131099675, composer), composer, 48, 4)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            25 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        // Same label as kind 24 but with a different id passed to jg.g_2.G.
                        L0_2.a(jg.g_2.G(2131231166, composer, 6), "Attach Image", null, gd.a.i(2131099675, composer), composer, 48, 4)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            26 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        L0_2.a(jg.g_2.G(2131231158, composer, 6), "Attach File", null, gd.a.i(2131099675, composer), composer, 48, 4)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            27 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        // Like kind 4, this passes 0L where most kinds pass gd.a.i, with 12 as the
                        // last argument.
                        L0_2.a(jg.g_2.G(2131231035, composer, 6), "Back", null, 0L, composer, 48, 12)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            28 -> {
                    val composer = p1 as L0.n_2
                    val changed = p2 as Int
                    if (composer.K(changed and 1, (changed and 3) != 2)) {
                        L0_2.a(jg.g_2.G(2131231099, composer, 6), "Remove Contact", null, gd.a.i(2131099700, composer), composer, 48, 4)
                    } else {
                        composer.N()
                    }
                    Unit
                }
            else -> {
                    // Both arguments are only type-checked, and the result of k6.a(Fa.c_2.a()) is
                    // returned.
                    p1 as lh.a;  p2 as hh.a
                    k6.a(Fa.c_2.a())
                }
        }

}
