/*
 * Three read-only properties that each implementing style supplies; no code here computes them.
 */
package drawing

import androidx.compose.ui.graphics.ShaderBrush

/**
 * A foreground style that paints with a brush: the brush, the alpha it is drawn with, and the
 * colour value that stands for it (unset when a brush paints).
 */
interface BrushStyleBase {
    val brush: ShaderBrush
    val alpha: Float
    val defaultId: Long
}
