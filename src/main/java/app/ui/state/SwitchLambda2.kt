/*
 * Takes a Composer and an Int and calls one of two functions with owner and that composer: tag 0
 * picks J0.j0.d, and any other tag picks x0.p_2.a.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.state

class SwitchLambda2(
    val owner: androidx.compose.ui.Modifier,
    val index: Int,
    val tag: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (tag) {
            0 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Number).toInt()
                // The Int argument is checked to be a Number but is otherwise ignored; index is
                // ORed with 1 before updateChangedFlags, so index 4 is passed as 5 and 5 stays 5.
                J0.j0.d(owner, composer, androidx.compose.runtime.updateChangedFlags(index or 1))
            }
            else -> {
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Number).toInt()
                x0.p_2.a(owner, composer, androidx.compose.runtime.updateChangedFlags(index or 1))
            }
        }
        return Unit
    }
}
