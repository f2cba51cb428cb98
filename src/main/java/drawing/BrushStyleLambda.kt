/*
 * A zero-argument function that returns the style's alpha for kind 0 and the style itself for any
 * other kind.
 */
package drawing

import kotlin.jvm.internal.Lambda

class BrushStyleLambda(val style: BrushStyleBase, val kind: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> style.alpha
        else -> style
    }
}
