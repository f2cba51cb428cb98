/*
 * Compose UI for the chips of a user field. SelectedUser draws one picked contact as a rounded
 * chip, coloured by a UserPickerTheme, that holds its avatar, its display name and a remove
 * button. The avatar URL goes through the WebUrlResolver before Coil's AsyncImage loads it with
 * the injected ImageLoader.
 */
package app.users

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.camera.WebUrlResolver
import app.data.ContactEntry
import app.ui.theme.UserPickerTheme
import coil.ImageLoader
import coil.compose.AsyncImage

/** Shows the users picked in a form's user field, each with its avatar and a remove action. */
class UsersPicker(
    private val imageLoader: ImageLoader,
    private val imageUrlFormatter: WebUrlResolver,
) {
    /**
     * The chip is stateless and does not remove the contact itself; onRemove must update the
     * caller's selection so that the chip leaves the composition.
     */
    @Composable
    fun SelectedUser(contact: ContactEntry, theme: UserPickerTheme, onRemove: () -> Unit) {
        // Clipping before the background keeps the fill inside the 16dp rounded corners, and the
        // 4dp start padding, applied last, sits inside that fill.
        Row(
            modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(theme.chipColor).padding(start = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A contact without an avatarUrl skips the resolver and passes a null model to
            // AsyncImage.
            AsyncImage(
                model = contact.user.avatarUrl?.let { imageUrlFormatter.toWebUrl(it) },
                contentDescription = contact.user.displayName,
                imageLoader = imageLoader,
                modifier = Modifier.size(24.dp).clip(CircleShape),
            )
            Text(contact.user.displayName, color = theme.chipTextColor)
            // The remove button is labelled only by the "×" glyph, in the chip's text colour.
            TextButton(onClick = onRemove) { Text("×", color = theme.chipTextColor) }
        }
    }
}
