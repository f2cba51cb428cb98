/*
 * Draws the event list from the view model's Compose states and sends the user's choices back to
 * it. Filter buttons call showStatus, which reloads the list. A tap on a row starts the details
 * screen. The attend button queues an answer on the view model's channel, and the row changes only
 * when the server's reply comes back through collectActions.
 */
package eventsvm

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.events.EventDetailsActivity
import com.quaranix.messenger.android.feature.events.EventListActivity
import com.quaranix.messenger.android.io.model.EventStatus

/**
 * The event list screen: a filter per status, then one row per event (name, start, place); a row
 * opens the event, and an event not yet attended has an attend button.
 */
@Composable
fun EventListScreen(activity: EventListActivity) {
    // Reading each state's value inside composition subscribes the screen, so a new status, list
    // or loading flag redraws it.
    val viewModel = activity.viewModel
    Column(Modifier.fillMaxSize()) {
        Row {
            // The button of the status already shown is disabled, so tapping it again cannot start
            // a duplicate load.
            listOf(EventStatus.ALL to R.string.events_all, EventStatus.PENDING to R.string.events_invitations,
                EventStatus.ATTENDING to R.string.event_attending).forEach { (status, label) ->
                TextButton(onClick = { viewModel.showStatus(status) }, enabled = viewModel.status.value != status) {
                    Text(stringResource(label))
                }
            }
        }
        // The empty text waits for the load to end, so an empty list during a load shows nothing
        // instead of a false "no events".
        if (!viewModel.loading.value && viewModel.events.value.isEmpty()) {
            Text(stringResource(R.string.events_empty), Modifier.padding(16.dp))
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // Keying rows by event id keeps each row's state tied to its event when a load or an
            // answer replaces the list.
            items(viewModel.events.value, key = { it.id }) { event ->
                Row(
                    Modifier.fillMaxWidth().clickable {
                        // The details screen gets the event's id under the "eventId" extra.
                        activity.startActivity(Intent(activity, EventDetailsActivity::class.java).putExtra("eventId", event.id))
                    }.padding(16.dp, 8.dp)
                ) {
                    Column(Modifier.weight(1f)) {
                        // Falls back to displayName, then to an empty string when both are null.
                        Text(event.name ?: event.displayName.orEmpty())
                        Text(event.startDate)
                        event.place?.let { Text(it) }
                    }
                    // Events already attended get no button, so the same answer cannot be sent
                    // twice from one row.
                    if (event.status != EventStatus.ATTENDING) {
                        // trySend on the unlimited channel does not suspend or drop while it is
                        // open; the row is updated only after the server returns the event.
                        Button(onClick = { viewModel.actions.trySend(event to EventStatus.ATTENDING) }) {
                            Text(stringResource(R.string.event_attend))
                        }
                    }
                }
            }
        }
    }
}
