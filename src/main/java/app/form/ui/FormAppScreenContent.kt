/*
 * Renders the whole form as one column: a success message once submitted, the title and
 * description, a divider, one input per field, and a submit button. The field's key picks each
 * field's composable. Its shown value and error come from state maps keyed by field id, read
 * through Compose State so that changes recompose the screen. Edits go to view model handlers with
 * the field id, the new value and the field item. User fields hand selection to the caller through
 * onSelectUsers, and checkbox fields also start a one-time CheckBoxValueUpdater run.
 */
package app.form.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.response.FormAppDataResponse
import app.model.response.FormAppFieldsResponseItem
import app.ui.compose.FormAppSubmitButton
import app.ui.theme.UserPickerTheme
import app.users.UsersPicker
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel

/**
 * The state maps hold at most one entry per field id. A field with no entry is drawn with a null
 * value, error flag and message, and a checkbox without one shows as unchecked.
 */
@Composable
internal fun FormAppScreenContent(
    submitted: Boolean,
    translations: FormAppViewModel.FormAppTranslationsUiModel,
    formData: FormAppDataResponse,
    fields: List<FormAppFieldsResponseItem>,
    onSubmit: () -> Unit,
    viewModel: FormAppViewModel,
    onSelectUsers: (String, Boolean, List<*>) -> Unit,
    usersPicker: UsersPicker,
    userPickerTheme: UserPickerTheme,
    commonFieldStates: State<Map<String, FormAppViewModel.CommonFieldState>>,
    checkBoxStates: State<Map<String, FormAppViewModel.CheckBoxState>>,
    multiSelectStates: State<Map<String, FormAppViewModel.MultiSelectDropdownState>>,
    userSelections: State<Map<String, List<*>>>,
    userErrorStates: State<Map<String, FormAppViewModel.UserFieldErrorState>>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The success text is shown above the form instead of replacing it, so the fields and the
        // submit button stay visible after submission.
        if (submitted) {
            FormAppSuccessText(translations.formSuccessfulSubmissionText)
        }

        // Form settings are optional; when they are missing, null is passed for both the title and
        // the description.
        val settings = formData.settings

        // --- TITLE SECTION ---
        FormAppScreenTitle(
            settings?.title,
            settings?.description
        )

        // The divider colour is given as a numeric resource id resolved during composition.
        HorizontalDivider(Modifier.fillMaxWidth(), color = colorResource(2131100657), thickness = 1.dp)

        // Fields are drawn in list order. A missing key becomes an empty string, which falls to
        // the ignored branch like any unknown key.
        fields.forEach { formFieldsResponseItem ->
            val formType = formFieldsResponseItem.key ?: ""
            val formfieldId = formFieldsResponseItem.id
            // The name is turned into text with toString, so a null name is shown as the text
            // null.
            val formFieldName = formFieldsResponseItem.name
            val formFieldSettings = formFieldsResponseItem.settings

            // Each branch reads state under the same field id it passes to its view model handler,
            // so the shown value and the updated entry share one map key. User fields default to
            // an empty selection, and to single choice when the settings omit allowMultiple.
            when (formType) {
                "options" -> FormAppOptionField(
                    formFieldName.toString(),
                    formFieldsResponseItem.help,
                    formFieldsResponseItem.required,
                    translations.formTitleRequiredKeyword,
                    formFieldSettings?.placeholder,
                    formFieldSettings?.options,
                    multiSelectStates.value[formfieldId]?.isError,
                    multiSelectStates.value[formfieldId]?.errorMessage,
                    multiSelectStates.value[formfieldId]?.selectedOptions,
                    { viewModel.onOptionChecked(formfieldId, it, formFieldsResponseItem) },
                    { viewModel.onOptionUnchecked(formfieldId, it, formFieldsResponseItem) },
                )

                "number" -> FormAppNumberField(
                    null,
                    formFieldName.toString(),
                    formFieldsResponseItem.help,
                    formFieldsResponseItem.required,
                    translations.formTitleRequiredKeyword,
                    commonFieldStates.value[formfieldId]?.inputValue,
                    commonFieldStates.value[formfieldId]?.isError,
                    commonFieldStates.value[formfieldId]?.errorMessage,
                    { viewModel.onNumberChanged(formfieldId, it, formFieldsResponseItem) },
                    formFieldSettings?.placeholder,
                )

                "date" -> FormAppDateField(
                    formFieldName.toString(),
                    formFieldsResponseItem.help,
                    commonFieldStates.value[formfieldId]?.inputValue,
                    { viewModel.onDateChanged(formfieldId, it, formFieldsResponseItem) },
                    formFieldsResponseItem.required,
                    translations.formTitleRequiredKeyword,
                    commonFieldStates.value[formfieldId]?.isError,
                    commonFieldStates.value[formfieldId]?.errorMessage,
                    formFieldSettings?.placeholder,
                )

                "link" -> FormAppLinkField(
                    formFieldName.toString(),
                    formFieldsResponseItem.help,
                    commonFieldStates.value[formfieldId]?.inputValue,
                    { viewModel.onLinkChanged(formfieldId, it, formFieldsResponseItem) },
                    formFieldsResponseItem.required,
                    translations.formTitleRequiredKeyword,
                    commonFieldStates.value[formfieldId]?.isError,
                    commonFieldStates.value[formfieldId]?.errorMessage,
                    formFieldSettings?.placeholder,
                )

                "text" -> {
                    // Length limits arrive as strings and are parsed leniently: "10" gives 10,
                    // while a blank or non-numeric value gives null.
                    val minLength = formFieldSettings?.minLength?.toIntOrNull()
                    val maxLength = formFieldSettings?.maxLength?.toIntOrNull()
                    // The parsed limits go both to the field and to onTextChanged, so what the
                    // field shows and what the view model checks use the same bounds.
                    FormAppTextValueField(
                        name = formFieldName.toString(),
                        description = formFieldsResponseItem.help,
                        minLength = minLength,
                        maxLength = maxLength,
                        required = formFieldsResponseItem.required,
                        requiredKeyword = translations.formTitleRequiredKeyword,
                        multiline = formFieldSettings?.multiline,
                        value = commonFieldStates.value[formfieldId]?.inputValue,
                        isError = commonFieldStates.value[formfieldId]?.isError,
                        errorMessage = commonFieldStates.value[formfieldId]?.errorMessage,
                        onValueChange = {
                            viewModel.onTextChanged(formfieldId, it, minLength, maxLength, formFieldsResponseItem)
                        },
                        placeholder = formFieldSettings?.placeholder,
                    )
                }

                "user" -> FormAppUserPickerField(
                    null,
                    formFieldName.toString(),
                    formFieldsResponseItem.help,
                    translations.formSelectUsersButtonText,
                    { userFieldId, multiple, selected -> onSelectUsers(userFieldId, multiple, selected) },
                    userSelections.value[formfieldId] ?: emptyList<Any?>(),
                    userErrorStates.value[formfieldId]?.isError,
                    userErrorStates.value[formfieldId]?.errorMessage,
                    formFieldsResponseItem.required,
                    translations.formTitleRequiredKeyword,
                    formFieldSettings?.allowMultiple ?: false,
                    formfieldId,
                    usersPicker,
                    userPickerTheme,
                    { viewModel.onUserRemoved(formfieldId, it, formFieldsResponseItem) },
                )

                "checkbox" -> {
                    // Applies the field's default checked value once the field is shown
                    LaunchedEffect(Unit) {
                        // A LaunchedEffect keyed on Unit starts this once when the checkbox branch
                        // enters composition, not on later recompositions. It runs again only if
                        // the field leaves and re-enters composition, each time setting the stored
                        // checked value back to the default.
                        CheckBoxValueUpdater(viewModel, formfieldId).update()
                    }
                    // Until a state exists for the id, checked falls back to false. Because the
                    // effect runs after composition, a box whose default is checked can be drawn
                    // unchecked until the update is written.
                    FormAppCheckBoxField(
                        name = formFieldName.toString(),
                        description = formFieldsResponseItem.help,
                        isError = checkBoxStates.value[formfieldId]?.isError,
                        errorMessage = checkBoxStates.value[formfieldId]?.errorMessage,
                        checked = checkBoxStates.value[formfieldId]?.inputValue ?: false,
                        required = formFieldsResponseItem.required,
                        requiredKeyword = translations.formTitleRequiredKeyword,
                        onCheckedChange = { viewModel.onCheckBoxChanged(formfieldId, it, formFieldsResponseItem) },
                    )
                }

                else -> {
                    // Ignored fields
                }
            }
        }

        // The button only forwards clicks to onSubmit. This composable does no validation itself,
        // and submitted arrives as a parameter.
        FormAppSubmitButton(
            modifier = Modifier.fillMaxWidth(),
            text = translations.formSubmitButtonText,
            textStyle = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, lineHeight = 22.sp),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
            onClick = onSubmit,
        )
    }
}
