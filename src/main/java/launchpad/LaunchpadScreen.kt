/*
 * Shows the launchpad links from the view model's state flow as a scrolling list, and asks the
 * model to load them when the screen first composes.
 */
package launchpad

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** The launchpad: its links, one a row, each by title (or by address when it has none); a tap opens the link's address. */
@Composable
fun LaunchpadScreen(viewModel: LaunchpadViewModel) {
    val links by viewModel.links.collectAsState()
    val context = LocalContext.current
    // The effect is keyed on the view model, so the load reruns only when a different model is
    // passed, not on each recomposition.
    LaunchedEffect(viewModel) { viewModel.load() }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(links) { link ->
            val title = link.title ?: link.url.orEmpty()
            Column(modifier = Modifier.fillMaxWidth().clickable {
                // The tap is tracked before opening, so a tap on a link without an address is
                // still reported even though nothing opens.
                viewModel.trackLink("Launchpad", link, title)
                link.url?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }.padding(16.dp)) {
                // A link with neither a title nor an address shows an empty row.
                Text(text = title)
            }
        }
    }
}
