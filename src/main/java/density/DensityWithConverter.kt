/*
 * Implements Compose Density with font scaling done by the FontScaleConverter. Sp values are
 * converted to dp first, and dp is then multiplied by density to get pixels.
 */
package density

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.fontscaling.FontScaleConverter
import androidx.compose.ui.unit.sp

internal data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    private val converter: FontScaleConverter,
) : Density {
    /**
     * Pixels are divided by density first, so 40px at density 2 becomes 20dp before conversion.
     */
    override fun Float.toSp(): TextUnit {
        return converter.convertDpToSp(this / density).sp
    }

    override fun TextUnit.toPx(): Float {
        check(type == TextUnitType.Sp) { "Only Sp can convert to Px" }
        // A unit other than Sp fails the check.
        return converter.convertSpToDp(value) * density
    }
}
