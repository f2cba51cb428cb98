package launchpad

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The launchpad: its links, one a row, each by title (or by address when it has none). */
@Composable
fun LaunchpadScreen(viewModel: LaunchpadViewModel) {
    val links by viewModel.links.collectAsState()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(links) { link ->
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = link.title ?: link.url.orEmpty())
            }
        }
    }
}
