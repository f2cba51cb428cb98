package app.kudos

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.common.SenderEventListener
import app.events.CreateBlogEvent
import app.files.FilesPresenter

/**
 * The poll or kudos form: its text, the files picked to go with it, and the post button. The
 * screen's events go to the hosting activity (a [SenderEventListener]).
 */
@Composable
fun CreatePollOrKudosScreen(viewModel: CreatePollOrKudosViewModel, filesPresenter: FilesPresenter) {
    val listener = LocalContext.current as SenderEventListener
    val text by viewModel.text.collectAsState()
    val posted by viewModel.posted.collectAsState()
    val files by filesPresenter.files.collectAsState()
    Column(modifier = Modifier.padding(16.dp)) {
        Text(if (viewModel.type == "poll") "New poll" else "New kudos")
        TextField(
            value = text,
            onValueChange = { listener.onEventSent(CreateBlogEvent.TextChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(if (viewModel.type == "poll") "Your question" else "Your kudos") },
        )
        Button(onClick = { filesPresenter.pick() }) {
            Text("Attach files")
        }
        files.forEach { Text(it.lastPathSegment.orEmpty()) }
        Button(onClick = { listener.onEventSent(CreateBlogEvent.Submit) }, enabled = text.isNotBlank() && !posted) {
            Text("Post")
        }
        if (posted) Text("Posted")
    }
}
