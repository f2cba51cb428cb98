/*
 * Moves state toward offset and returns at once if its current value already equals offset.
 * Without reverse the value is replaced directly; with reverse, J0.z0_2.a moves it using
 * flingBehavior and an interaction chosen from the current value.
 */
package app.ui.state

import kotlinx.coroutines.CoroutineScope

class DragSettleCoroutine(
    val state: r0.c_2,
    val offset: Float,
    val reverse: Boolean,
    val config: J0.c0,
    val flingBehavior: v0.i_2,
) {
    suspend fun run(scope: CoroutineScope) {
        val i = state
        val f_ = i.e.value as V1.f_2
        if (V1.f_2.a(f_.e, offset)) {
            return
        }
        if (!reverse) {
            i.e(V1.f_2(offset))
        } else {
            val current = (i.e.value as V1.f_2).e
            // A current value equal to config.b gives v0.l(0L), config.d gives v0.g_2() and
            // config.e gives v0.d_2(), checked in that order; any other value passes null.
            val interaction: v0.i_2? = if (V1.f_2.a(current, config.b)) v0.l(0L) else if (V1.f_2.a(current, config.d)) v0.g_2() else if (V1.f_2.a(current, config.e)) v0.d_2() else null
            J0.z0_2.a(i, offset, interaction, flingBehavior)
        }
    }
}
