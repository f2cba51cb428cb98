/*
 * A Material 3 Button around a single Text label; the caller supplies the modifier, elevation,
 * text style and click handler.
 */
package app.ui.compose

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/** The button that submits a form. */
@Composable
fun FormAppSubmitButton(
    modifier: Modifier,
    text: String,
    textStyle: TextStyle,
    elevation: ButtonElevation,
    onClick: () -> Unit,
) {
    // The enabled parameter keeps its default, so the button is always enabled and calls onClick
    // on every tap.
    Button(onClick = onClick, modifier = modifier, elevation = elevation) {
        Text(text, style = textStyle)
    }
}
