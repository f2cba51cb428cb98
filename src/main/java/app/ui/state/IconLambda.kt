/*
 * Restarts a surface call with the captured arguments, the composer it is given and flags derived
 * from the captured changed value, plus the captured defaults mask.
 */
package app.ui.state

import app.ui.graphics.OutlineShape
import app.ui.lambda.ContentBlock
import app.ui.modifier.ViewModifier
import app.util.ComposerCore
import app.util.RuntimeCalls
import kotlin.jvm.internal.Lambda

// Re-runs the surface with the captured arguments.
class IconLambda(
    @JvmField val modifier: ViewModifier,
    @JvmField val shape: OutlineShape,
    @JvmField val color: Long,
    @JvmField val contentColor: Long,
    @JvmField val elevation: Float,
    @JvmField val content: ContentBlock,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        val composer = composerArg as ComposerCore
        // Bit 0 is forced on before conversion; for example, changed 4 becomes 5.
        val flags = RuntimeCalls.changedFlags(changed or 1)
        val mask = defaults
        SurfaceFunctions.surface(modifier, shape, color, contentColor, elevation, content, composer, flags, mask)
        return Unit
    }
}
