package app.form.ui

import app.data.ContactEntry
import app.model.response.FormAppFieldsResponseItem
import app.model.response.Option
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel
import kotlinx.coroutines.flow.update

// One callback type for all form field events; `kind` picks the event handled.
class FormFieldCallback(
    private val viewModel: FormAppViewModel,
    private val fieldId: String,
    private val formField: FormAppFieldsResponseItem,
    private val kind: Int
) : Function1<Any?, Unit> {

    /**
     * p1 must match the type this kind expects (Option, ContactEntry, String or Boolean);
     * a mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        // Each instance handles one event chosen by kind; any value outside 0 through 5 reaches
        // the else branch and is handled as an option selection.
        when (kind) {
            0 -> { // MULTISELECT_CHIP_REMOVE
                val option = p1 as Option
                val isRequiredChip = formField.required
                val multiSelectStates = viewModel.mutableMultiSelectStates
                val currentFieldStateChip = multiSelectStates.value[fieldId]
                // Removal uses Option equality and drops only the first equal entry; if the field
                // has no state yet, updatedOptions is null.
                val updatedOptions = currentFieldStateChip?.selectedOptions?.toMutableList()?.apply { remove(option) }
                // The whole map is copied and reassigned, so the holder receives a new map
                // instance rather than a mutated one; with null updatedOptions the existing list,
                // or an empty one, is kept.
                multiSelectStates.value = multiSelectStates.value.toMutableMap().apply { this[fieldId] = this[fieldId]?.copy(selectedOptions = updatedOptions ?: this[fieldId]?.selectedOptions ?: listOf()) ?: FormAppViewModel.MultiSelectDropdownState(selectedOptions = updatedOptions ?: listOf()) }
                // Validation is skipped when the field had no prior state.
                if (updatedOptions != null) {
                    viewModel.validateMultiSelectField(isRequiredChip, fieldId, updatedOptions)
                }
            }
            1 -> { // USER_CONTACT_REMOVE
                val contactItem = p1 as ContactEntry
                val isRequiredChip = formField.required
                val contactSelectionStates = viewModel.mutableContactSelectionStates
                // MutableStateFlow.update applies the lambda atomically, re-running it if the map
                // changed in between.
                contactSelectionStates.update { currentMap ->
                    val currentList = currentMap[fieldId]?.toMutableList()
                    // Contacts are matched by user id, so every entry for that user is removed,
                    // not only the passed instance.
                    currentList?.apply { removeAll { it.user.id == contactItem.user.id } }
                    // With no list stored for this field, the map is returned unchanged and no
                    // entry is created.
                    if (currentList != null) currentMap + (fieldId to currentList) else currentMap
                }
                // The list is read back after the update so validation sees what was stored; a
                // missing entry is validated as an empty list.
                val currentContacts = contactSelectionStates.value[fieldId]
                viewModel.validateUserField(isRequiredChip, fieldId, currentContacts ?: listOf<ContactEntry>())
            }
            2 -> { // NUMBER_CHANGE
                val newValue = p1 as String
                val fieldSettings = formField.settings
                // Min and max settings that are absent or not integers become null before being
                // passed to validation.
                val minVal = fieldSettings?.minValue?.toIntOrNull()
                val maxVal = fieldSettings?.maxValue?.toIntOrNull()
                val isRequiredNumber = formField.required

                // Input containing anything but digits is ignored
                if (newValue.all { it.isDigit() }) {
                    // toIntOrNull yields null for digit strings too large for Int, such as
                    // "99999999999", so the next check drops them.
                    val newInt = newValue.toIntOrNull()
                    // Empty input is still validated, with newInt null, and stored as empty text.
                    if (newValue.isEmpty() || newInt != null) {
                        // Here validation runs before the text is stored; the URL branch stores
                        // first and then validates.
                        viewModel.validateNumberField(fieldId, newInt, minVal, maxVal, isRequiredNumber)
                        val commonFieldStates = viewModel.mutableCommonFieldStates
                        commonFieldStates.value = commonFieldStates.value.toMutableMap().apply { this[fieldId] = this[fieldId]?.copy(inputValue = newValue) ?: FormAppViewModel.CommonFieldState(inputValue = newValue) }
                    }
                }
            }
            3 -> { // URL_CHANGE
                val newValue = p1 as String
                val isRequiredUrl = formField.required
                val commonFieldStates = viewModel.mutableCommonFieldStates
                // URL text is stored as typed, without filtering.
                commonFieldStates.value = commonFieldStates.value.toMutableMap().apply { this[fieldId] = this[fieldId]?.copy(inputValue = newValue) ?: FormAppViewModel.CommonFieldState(inputValue = newValue) }
                viewModel.validateUrlField(newValue, fieldId, isRequiredUrl)
            }
            4 -> { // DATE_CHANGE
                val newValue = p1 as String
                val isRequiredDate = formField.required
                // Date input is only validated here; this branch writes no field state itself.
                viewModel.validateDateField(newValue, fieldId, isRequiredDate)
            }
            5 -> { // CHECKBOX_CHANGE
                val isChecked = p1 as Boolean
                val isRequiredCheckbox = formField.required
                val checkBoxStates = viewModel.mutableCheckBoxStates
                // A missing entry is created as a new CheckBoxState before validation.
                checkBoxStates.value = checkBoxStates.value.toMutableMap().apply { this[fieldId] = this[fieldId]?.copy(inputValue = isChecked) ?: FormAppViewModel.CheckBoxState(inputValue = isChecked) }
                viewModel.validateCheckBoxField(isChecked, isRequiredCheckbox, fieldId)
            }
            else -> { // MULTISELECT_CHANGE
                val selectedOption = p1 as Option
                val isRequiredLocal = formField.required
                // Absent settings or a null multipleSelection flag mean single selection.
                val isMultiSelightEnable = formField.settings?.multipleSelection == true
                val multiSelectStates = viewModel.mutableMultiSelectStates
                val currentFieldState = multiSelectStates.value[fieldId]
                // The list is copied so the stored list is not mutated in place.
                val newSelectedOptions = currentFieldState?.selectedOptions?.toMutableList() ?: mutableListOf()

                if (isMultiSelightEnable) {
                    // With [A, B] selected, picking B gives [A] and picking C gives [A, B, C].
                    if (newSelectedOptions.contains(selectedOption)) {
                        newSelectedOptions.remove(selectedOption)
                    } else {
                        newSelectedOptions.add(selectedOption)
                    }
                } else {
                    // After clear the contains check is always false, so the result is exactly
                    // [selectedOption]; picking the chosen option again keeps it selected.
                    newSelectedOptions.clear()
                    if (!newSelectedOptions.contains(selectedOption)) {
                        newSelectedOptions.add(selectedOption)
                    }
                }

                multiSelectStates.value = multiSelectStates.value.toMutableMap().apply { this[fieldId] = this[fieldId]?.copy(selectedOptions = newSelectedOptions) ?: FormAppViewModel.MultiSelectDropdownState(selectedOptions = newSelectedOptions) }
                // Validation receives the same list instance that was just stored.
                viewModel.validateMultiSelectField(isRequiredLocal, fieldId, newSelectedOptions)
            }
        }
    }
}
