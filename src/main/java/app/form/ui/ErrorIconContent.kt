/*
 * Draws an error icon tinted with gravity only when tintId is non-null and hasMatches is true, so
 * a null hasMatches counts as false and draws nothing.
 */
package app.form.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun ErrorIconContent(
    tintId: Int?,
    hasMatches: Boolean?,
    gravity: Color,
) {
    if (tintId != null && hasMatches == true) {
        Icon(
            painter = painterResource(2131231130),
            contentDescription = "Error",
            tint = gravity,
        )
    }
}
