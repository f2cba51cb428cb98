package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Colours of the chips that show the users picked in a form's user field. */
data class UserPickerTheme(
    val chipColor: Color,
    val chipTextColor: Color,
)
