/*
 * Draws the share form from the view model's four state flows, so any change to draft, link,
 * shared or error recomposes it. Edits go back into the view model: the message straight into
 * draft, the link through updateLink, and the button calls share.
 */
package shareitem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The share screen: the message (at most 500 characters), the link, and the share button. */
@Composable
fun ShareItemScreen(viewModel: ShareItemViewModel) {
    val draft by viewModel.draft.collectAsState()
    val link by viewModel.link.collectAsState()
    val shared by viewModel.shared.collectAsState()
    val error by viewModel.error.collectAsState()
    Column(modifier = Modifier.padding(16.dp)) {
        // An edit that would make the message longer than 500 characters is dropped whole, so the
        // field keeps its previous text; pasting 600 characters changes nothing.
        TextField(
            value = draft,
            onValueChange = { if (it.length <= 500) viewModel.draft.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Say something about this post") },
        )
        TextField(
            value = link,
            onValueChange = { viewModel.updateLink(it) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Link") },
        )
        // Disabled once a share has succeeded; after a failure shared stays false, so the user can
        // press it again.
        Button(onClick = { viewModel.share() }, enabled = !shared) {
            Text("Share")
        }
        if (shared) Text("Shared")
        // Shown while the last attempt failed; a later success clears it.
        if (error) Text("The post could not be shared")
    }
}
