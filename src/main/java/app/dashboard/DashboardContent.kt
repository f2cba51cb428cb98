package app.dashboard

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

/** The dashboard screen: the hero teaser's headlines, then the title of each section in the dashboard order. */
@Composable
fun DashboardContent(owner: DashboardFragment) {
    val order by owner.viewModel.dashboardOrderState.collectAsState()
    val heroTeaser by owner.menuModel.heroTeaserState.collectAsState()
    LazyColumn(Modifier.fillMaxSize()) {
        items(heroTeaser?.teasers.orEmpty()) { Text(it.headline, Modifier.padding(16.dp)) }
        items(order) { section -> Text(section.title.ifEmpty { section.name }, Modifier.padding(16.dp)) }
    }
}
