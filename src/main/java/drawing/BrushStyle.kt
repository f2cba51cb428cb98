/*
 * Pairs a ShaderBrush with an alpha as a BrushStyleBase value; equality and hashing cover both
 * fields, so equal brush and alpha make equal styles.
 */
package drawing

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush

class BrushStyle(
    override val brush: ShaderBrush,
    override val alpha: Float
) : BrushStyleBase {

    /**
     * Converts the unsigned packed value of Color.Unspecified to Long, so every instance reports
     * the same id.
     */
    override val defaultId: Long
        get() = Color.Unspecified.value.toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f, which
        // matches how Float.hashCode behaves.
        return (
            brush == other.brush
            ) && alpha.compareTo(other.alpha) == 0
    }

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = result * 31 + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$brush, alpha=$alpha)"
    }
}
