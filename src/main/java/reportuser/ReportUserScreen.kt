/*
 * Draws the report form from the view model's Compose state, so each change to title, reason,
 * sending or sent redraws it; typing writes straight into reason, and the button calls send.
 */
package reportuser

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quaranix.messenger.android.R

/** The report form: a reason field and the send button, then the server's answer. */
@Composable
fun ReportUserScreen(viewModel: ReportUserViewModel) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(viewModel.title.value)
        // Once the server took the report, the form is replaced by a confirmation; null (nothing
        // sent yet) and false both keep the form.
        when (viewModel.sent.value) {
            true -> Text(stringResource(R.string.report_sent))
            else -> {
                OutlinedTextField(
                    value = viewModel.reason.value,
                    onValueChange = { viewModel.reason.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.report_reason)) },
                )
                if (viewModel.sent.value == false) Text(stringResource(R.string.error_processing_request))
                // Disabled while a request runs, so a second tap can't send the report twice.
                Button(onClick = { viewModel.send() }, enabled = !viewModel.sending.value) {
                    Text(stringResource(R.string.report_send))
                }
            }
        }
    }
}
