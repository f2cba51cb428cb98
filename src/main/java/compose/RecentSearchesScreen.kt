/*
 * Renders the search history of the fragment's view model as two lists of text rows in one padded
 * column. It recomposes whenever either flow emits, and only the terms can be clicked.
 */
package compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.search.SearchFragment

/**
 * The search screen's history: the recent search terms and the recently viewed items, newest
 * first. Tapping a term opens the search field.
 */
@Composable
fun RecentSearchesScreen(fragment: SearchFragment) {
    val model = fragment.viewModel
    // The current value of each flow is read at once and every new emission triggers
    // recomposition.
    val searches by model.recentSearchesFlow.collectAsState()
    val viewed by model.recentViewedFlow.collectAsState()
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Terms come first, then viewed items, each in the order its flow gives them.
        searches.forEach { term ->
            Text(term, Modifier.fillMaxWidth().clickable { fragment.focusSearchField() }.padding(vertical = 8.dp))
        }
        viewed.forEach { item ->
            Text(item.title, Modifier.fillMaxWidth().padding(vertical = 8.dp))
        }
    }
}
