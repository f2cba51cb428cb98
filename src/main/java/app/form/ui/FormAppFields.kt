/*
 * Draws each kind of form field in Compose and carries field events into FormAppViewModel. Every
 * field except the check box is wrapped in FieldFrame, which stacks the label, help text, the
 * input passed in and the error line, so errors look alike everywhere. The composables keep no
 * state: value, selection and error arrive as parameters and every change leaves through a
 * callback, so the screen changes only when the caller passes new values. On the view model side,
 * typed text is stored and validated by onTextChanged, and every other event goes to
 * FormFieldCallback under its own case number.
 */
package app.form.ui

import android.app.DatePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.data.ContactEntry
import app.model.response.FormAppFieldsResponseItem
import app.model.response.Option
import app.ui.theme.UserPickerTheme
import app.users.UsersPicker
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel
import java.util.Calendar

// The form's field events, each handled by its case of FormFieldCallback.
internal fun FormAppViewModel.onOptionChecked(fieldId: String, option: Option, field: FormAppFieldsResponseItem) = FormFieldCallback(this, fieldId, field, 6).invoke(option)
/**
 * Each wrapper builds a fresh FormFieldCallback and invokes it once with the event's value, so the
 * case numbers here must agree with the cases FormFieldCallback handles.
 */
internal fun FormAppViewModel.onOptionUnchecked(fieldId: String, option: Option, field: FormAppFieldsResponseItem) = FormFieldCallback(this, fieldId, field, 0).invoke(option)
internal fun FormAppViewModel.onUserRemoved(fieldId: String, contact: ContactEntry, field: FormAppFieldsResponseItem) = FormFieldCallback(this, fieldId, field, 1).invoke(contact)
internal fun FormAppViewModel.onNumberChanged(fieldId: String, value: String, field: FormAppFieldsResponseItem) = FormFieldCallback(this, fieldId, field, 2).invoke(value)
internal fun FormAppViewModel.onLinkChanged(fieldId: String, value: String, field: FormAppFieldsResponseItem) = FormFieldCallback(this, fieldId, field, 3).invoke(value)
internal fun FormAppViewModel.onDateChanged(fieldId: String, value: String, field: FormAppFieldsResponseItem) = FormFieldCallback(this, fieldId, field, 4).invoke(value)
internal fun FormAppViewModel.onCheckBoxChanged(fieldId: String, checked: Boolean, field: FormAppFieldsResponseItem) = FormFieldCallback(this, fieldId, field, 5).invoke(checked)

/** Text input: stored as typed, unless it is longer than [maxLength]; then validated. */
internal fun FormAppViewModel.onTextChanged(fieldId: String, value: String, minLength: Int?, maxLength: Int?, field: FormAppFieldsResponseItem) {
    // Over-long text is dropped before anything is stored, so the field keeps its old value: with
    // maxLength 5, a sixth character typed after "abcde" leaves "abcde" and skips validation.
    if (maxLength != null && value.length > maxLength) return
    mutableCommonFieldStates.value = mutableCommonFieldStates.value.toMutableMap().apply {
        // An existing entry keeps its other properties and gets only the new input; a first edit
        // creates a CommonFieldState holding just the input. The map itself is replaced by a
        // changed copy.
        this[fieldId] = this[fieldId]?.copy(inputValue = value) ?: FormAppViewModel.CommonFieldState(inputValue = value)
    }
    validateTextField(fieldId, value, minLength, maxLength, field.required)
}

@Composable
internal fun FormAppSuccessText(text: String) {
    Text(text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyLarge)
}

@Composable
internal fun FormAppScreenTitle(title: String?, description: String?) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title.orEmpty(), style = MaterialTheme.typography.titleLarge)
        // A blank or null description is left out, and spacedBy adds space only between shown
        // children, so no gap follows the title.
        if (!description.isNullOrBlank()) {
            Text(description, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A field's name, marked with the required keyword when the field is required. */
@Composable
private fun FieldLabel(name: String, required: Boolean?, requiredKeyword: String) {
    // Only required == true adds the keyword, so null counts as optional: field "Email" with
    // keyword "required" reads "Email (required)".
    Text(
        if (required == true) "$name ($requiredKeyword)" else name,
        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
    )
}

/** A field: its label, its help text, its input, and its error message when it has one. */
@Composable
private fun FieldFrame(
    name: String,
    description: String?,
    required: Boolean?,
    requiredKeyword: String,
    isError: Boolean?,
    errorMessage: String?,
    modifier: Modifier = Modifier,
    input: @Composable () -> Unit,
) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        FieldLabel(name, required, requiredKeyword)
        if (!description.isNullOrBlank()) {
            Text(description, style = MaterialTheme.typography.bodySmall)
        }
        input()
        // A null isError counts as no error, and a null or empty message shows no line even when
        // the input is marked as in error.
        if (isError == true && !errorMessage.isNullOrEmpty()) {
            Text(errorMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun FieldTextInput(
    value: String?,
    onValueChange: (String) -> Unit,
    isError: Boolean?,
    placeholder: String?,
    singleLine: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // The field shows exactly the value passed in, null as empty, so text the callback does not
    // store vanishes on the next recomposition.
    OutlinedTextField(
        value = value.orEmpty(),
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        isError = isError == true,
        singleLine = singleLine,
        placeholder = placeholder?.let { { Text(it) } },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    )
}

/** Options with check boxes; checking and unchecking go to the callbacks. */
@Composable
internal fun FormAppOptionField(
    name: String,
    description: String?,
    required: Boolean?,
    requiredKeyword: String,
    placeholder: String?,
    options: List<Option>?,
    isError: Boolean?,
    errorMessage: String?,
    selectedOptions: List<Option>?,
    onOptionChecked: (Option) -> Unit,
    onOptionUnchecked: (Option) -> Unit,
) = FieldFrame(name, description, required, requiredKeyword, isError, errorMessage) {
    // The placeholder stands in only for a null or empty option list.
    if (options.isNullOrEmpty() && placeholder != null) {
        Text(placeholder, style = MaterialTheme.typography.bodyMedium)
    }
    // An option is checked when the selected list holds an equal Option, by equals rather than by
    // position; a null selection checks nothing.
    options.orEmpty().forEach { option ->
        val checked = selectedOptions.orEmpty().contains(option)
        // The toggle works from this composition's checked state, not the box's new value, and the
        // row and the box both run it, so tapping the name toggles too.
        val toggle = { if (checked) onOptionUnchecked(option) else onOptionChecked(option) }
        Row(Modifier.fillMaxWidth().clickable(onClick = toggle), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = checked, onCheckedChange = { toggle() })
            Text(option.name.orEmpty())
        }
    }
}

@Composable
internal fun FormAppNumberField(
    modifier: Modifier?,
    name: String,
    description: String?,
    required: Boolean?,
    requiredKeyword: String,
    value: String?,
    isError: Boolean?,
    errorMessage: String?,
    onValueChange: (String) -> Unit,
    placeholder: String?,
) = FieldFrame(name, description, required, requiredKeyword, isError, errorMessage, modifier ?: Modifier) {
    // The number keyboard only chooses what the input method shows; text reaches onValueChange as
    // typed.
    FieldTextInput(value, onValueChange, isError, placeholder, keyboardType = KeyboardType.Number)
}

/** A date, picked in the platform's date picker dialog. */
@Composable
internal fun FormAppDateField(
    name: String,
    description: String?,
    value: String?,
    onValueChange: (String) -> Unit,
    required: Boolean?,
    requiredKeyword: String,
    isError: Boolean?,
    errorMessage: String?,
    placeholder: String?,
) = FieldFrame(name, description, required, requiredKeyword, isError, errorMessage) {
    // Read here during composition because the click handler that builds the dialog runs outside
    // it.
    val context = LocalContext.current
    // Each click opens the picker on today's date whatever the field holds; Calendar's months
    // count from 0, as DatePickerDialog expects, so the month passes unchanged.
    OutlinedButton(
        onClick = {
            val today = Calendar.getInstance()
            DatePickerDialog(
                context,
                DatePickerListener(onValueChange),
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH),
            ).show()
        },
        modifier = Modifier.fillMaxWidth(),
    ) {
        // A null or empty value shows the placeholder instead.
        Text(value?.takeIf { it.isNotEmpty() } ?: placeholder.orEmpty())
    }
}

@Composable
internal fun FormAppLinkField(
    name: String,
    description: String?,
    value: String?,
    onValueChange: (String) -> Unit,
    required: Boolean?,
    requiredKeyword: String,
    isError: Boolean?,
    errorMessage: String?,
    placeholder: String?,
) = FieldFrame(name, description, required, requiredKeyword, isError, errorMessage) {
    FieldTextInput(value, onValueChange, isError, placeholder, keyboardType = KeyboardType.Uri)
}

/** Free text; a maximum length shows as a counter below the input. */
@Composable
internal fun FormAppTextValueField(
    name: String,
    description: String?,
    minLength: Int?,
    maxLength: Int?,
    required: Boolean?,
    requiredKeyword: String,
    multiline: Boolean?,
    value: String?,
    isError: Boolean?,
    errorMessage: String?,
    onValueChange: (String) -> Unit,
    placeholder: String?,
) = FieldFrame(name, description, required, requiredKeyword, isError, errorMessage) {
    // Single line unless multiline is exactly true.
    FieldTextInput(value, onValueChange, isError, placeholder, singleLine = multiline != true)
    if (maxLength != null) {
        // Counts UTF-16 characters of the current value: "hello" with maxLength 20 reads "5/20",
        // and a null value reads "0/20".
        Text("${value.orEmpty().length}/$maxLength", style = MaterialTheme.typography.labelSmall)
    }
}

/** The users picked so far, and a button that opens the contact selector for this field. */
@Composable
internal fun FormAppUserPickerField(
    modifier: Modifier?,
    name: String,
    description: String?,
    buttonText: String,
    onSelectUsers: (String, Boolean, List<*>) -> Unit,
    selected: List<*>,
    isError: Boolean?,
    errorMessage: String?,
    required: Boolean?,
    requiredKeyword: String,
    allowMultiple: Boolean,
    fieldId: String,
    usersPicker: UsersPicker,
    userPickerTheme: UserPickerTheme,
    onRemove: (ContactEntry) -> Unit,
) = FieldFrame(name, description, required, requiredKeyword, isError, errorMessage, modifier ?: Modifier) {
    // Only ContactEntry elements of the untyped list are drawn, each removable by itself; other
    // elements are skipped here yet still reach onSelectUsers.
    selected.filterIsInstance<ContactEntry>().forEach { contact ->
        usersPicker.SelectedUser(contact, userPickerTheme) { onRemove(contact) }
    }
    // The picker is opened with this field's id, whether several users may be chosen, and the
    // current selection.
    OutlinedButton(onClick = { onSelectUsers(fieldId, allowMultiple, selected) }, modifier = Modifier.fillMaxWidth()) {
        Text(buttonText)
    }
}

@Composable
internal fun FormAppCheckBoxField(
    name: String,
    description: String?,
    isError: Boolean?,
    errorMessage: String?,
    checked: Boolean,
    required: Boolean?,
    requiredKeyword: String,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Not wrapped in FieldFrame, so the label sits beside the box; the help and error lines follow
    // FieldFrame's rules.
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = checked, onCheckedChange = onCheckedChange)
            FieldLabel(name, required, requiredKeyword)
        }
        if (!description.isNullOrBlank()) {
            Text(description, style = MaterialTheme.typography.bodySmall)
        }
        if (isError == true && !errorMessage.isNullOrEmpty()) {
            Text(errorMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
    }
}
