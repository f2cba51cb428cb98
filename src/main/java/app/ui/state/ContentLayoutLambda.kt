/*
 * Holds every argument of one J0.e3_2.b call so that the call can be repeated later through a
 * two-argument function that takes a Composer. invoke casts the first argument to Composer,
 * requires the second to be a Number but drops its value, and forwards the stored fields unchanged
 * except for the flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.state

class ContentLayoutLambda(
    val name: String,
    val style: androidx.compose.ui.Modifier,
    val fontSize: Long,
    val lineHeight: Long,
    val fontWeight: M1.t_2?,
    val fontStyle: M1.i_2?,
    val letterSpacing: Long,
    val textAlign: T1.k?,
    val textIndent: Long,
    val maxLines: Int,
    val softWrap: Boolean,
    val overflow: Int,
    val minLines: Int,
    val onLayout:  (Any)->Unit,
    val layoutDirection: I1.L_2?,
    val changed: Int,
    val changedInstance: Int,
    val defaultFlags: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val n = p1 as androidx.compose.runtime.Composer
        (p2 as Number).toInt()
        // changed is ORed with 1 before updateChangedFlags, so 6 goes in as 7; changedInstance
        // goes through updateChangedFlags as it is, and defaultFlags is passed untouched.
        J0.e3_2.b(
            name, style, fontSize, lineHeight, fontWeight,
            fontStyle, letterSpacing, textAlign, textIndent,
            maxLines, softWrap, overflow, minLines,
            onLayout, layoutDirection, n, androidx.compose.runtime.updateChangedFlags(changed or 1),
            androidx.compose.runtime.updateChangedFlags(changedInstance), defaultFlags,
        )
        return Unit
    }
}
