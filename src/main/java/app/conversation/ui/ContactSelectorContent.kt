/*
 * Draws the contact picker from the StateFlows of the activity's view model and sends every tap
 * back to that view model. The search field feeds search. Each row feeds toggle for the field
 * named by selectedKey. The Done button puts the whole selection map, the activity's currentKey
 * and the required flag into the activity's result and then finishes the activity.
 */
package app.conversation.ui

import android.app.Activity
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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel
import com.quaranix.messenger.android.feature.apps.form.contactselector.ContactSelectorActivity

/**
 * The contact selector screen: a search over the active colleagues, each with a check box for the
 * current field, and a button that hands the selections back to the form.
 */
@Composable
fun ContactSelectorContent(activity: ContactSelectorActivity, isMultiSelect: Boolean, isRequiredField: Boolean, kind: Int) {
    val viewModel = activity.viewModel
    // collectAsState recomposes the screen whenever the query, the results, the selections or the
    // key change.
    val query by viewModel.query.collectAsState()
    val contacts by viewModel.contacts.collectAsState()
    val selections by viewModel.contactsState.collectAsState()
    val key by viewModel.selectedKey.collectAsState()
    // Only the field being edited drives the check marks. For example, with selections {a: [u1],
    // b: [u2]} and key b, only u2 is checked; an unknown key gives an empty set.
    val selectedIds = selections[key].orEmpty().map { it.user.id }.toSet()
    MaterialTheme {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(stringResource(R.string.form_select_users), style = MaterialTheme.typography.titleLarge)
            OutlinedTextField(
                value = query,
                onValueChange = { viewModel.search(it) },
                label = { Text(stringResource(R.string.contact_selector_search)) },
                modifier = Modifier.fillMaxWidth(),
            )
            LazyColumn(Modifier.weight(1f)) {
                // Contact ids are the item keys, so each id must appear only once in the list.
                items(contacts, key = { it.id }) { contact ->
                    Row(
                        Modifier.fillMaxWidth().clickable { viewModel.toggle(contact, isMultiSelect) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(checked = contact.id in selectedIds, onCheckedChange = { viewModel.toggle(contact, isMultiSelect) })
                        Text(contact.displayName)
                    }
                }
            }
            // The click reads contactsState.value at the time of the click, so it includes every
            // toggle. The key comes from the activity's currentKey, not from selectedKey. A
            // required field keeps the button disabled until the current field has a contact; an
            // optional field can finish with none.
            Button(
                onClick = {
                    val required = isRequiredField
                    val intent = Intent()
                    // The current selection map is copied into the result so the caller gets it after
                    // finish().
                    intent.putExtra("contact_map", FormAppViewModel.ContactSelectionStateMap(activity.viewModel.contactsState.value))
                    intent.putExtra("selected_key_id", activity.currentKey)
                    intent.putExtra("is_required_field", required)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                },
                enabled = !isRequiredField || selectedIds.isNotEmpty(),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.contact_selector_done))
            }
        }
    }
}
