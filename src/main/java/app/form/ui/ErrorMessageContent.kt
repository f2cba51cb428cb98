/*
 * Draws one error icon tinted with gravity when calendarInteractor is true, and nothing otherwise;
 * gravityDp only chooses the accessibility description, "Error" for 0 and "Invalid URL" for any
 * other value.
 */
package app.form.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun ErrorMessageContent(
    calendarInteractor: Boolean?,
    gravity: Color,
    gravityDp: Int,
) {
    when (gravityDp) {
        0 -> {
            // A null calendarInteractor is treated like false.
            if (calendarInteractor == true) {
                Icon(
                    painter = painterResource(2131231130),
                    contentDescription = "Error",
                    tint = gravity,
                )
            }
        }
        else -> {
            if (calendarInteractor == true) {
                Icon(
                    painter = painterResource(2131231130),
                    contentDescription = "Invalid URL",
                    tint = gravity,
                )
            }
        }
    }
}
