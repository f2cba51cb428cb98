/*
 * Holds the state of one form screen: the loaded fields and settings, the translated texts, and
 * each field's input and error, with one map per field kind keyed by field id. The screen writes
 * its input into these maps. Each validateX method checks one field, stores the error flag and
 * message in its map, and returns whether the field passed. submitForm runs the check that fits
 * each field, turns the maps into one value per field and sends them through the shared form view
 * model. The success dialog's close then clears every map and fetches the form again.
 */
package com.quaranix.messenger.android.feature.apps.form

import app.camera.MixpanelManager
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import com.quaranix.messenger.android.R
import app.data.ContactEntry
import app.errors.ErrorHandler
import org.json.JSONObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.model.response.FormAppDataResponse
import app.model.response.FormAppFieldsResponseItem
import app.model.response.Option
import app.content.TranslationsRepository
import app.data.request.FormAppPostRequest
import app.form.viewmodel.FormAppViewModel2
import app.form.viewmodel.submitFormFields
import kotlinx.coroutines.flow.first
import resource.GroupSettingsStateDefault
import resource.ResourceEmpty

/**
 * Input is kept in separate state flows per field kind rather than on the field list, so one
 * field's edit replaces only its own map.
 */
class FormAppViewModel(
    translationsRepository: TranslationsRepository,
    private val mixpanelManager: MixpanelManager,
    errorHandler: ErrorHandler,
) :
    BaseViewModel(translationsRepository) {

    /**
     * The validators read these texts when they run, so an error message uses whatever
     * translations are loaded at that moment.
     */
    @Keep
    data class FormAppTranslationsUiModel(
        val successDialogSubmissionText: String = "",
        val successDialogAdminText: String = "",
        val successDialogCloseButtonText: String = "",
        val formTitleRequiredKeyword: String = "",
        val formSelectUsersButtonText: String = "",
        val formSubmitButtonText: String = "",
        val formExternalLinkButtonText: String = "",
        val unConfiguredFormAppText: String = "",
        val formAlreadySubmittedText: String = "",
        val inputRequiredErrorText: String = "",
        val invalidUrlErrorText: String = "",
        val multiOptionsMenuSelectText: String = "",
        val shortInputTextErrorMessage: String = "",
        val smallerNumberErrorMessage: String = "",
        val higherNumberErrorMessage: String = "",
        val formSuccessfulSubmissionText: String = "",
        val unsupportedFileFieldErrorTitle: String = "",
        val unsupportedFileFieldErrorDescription: String = "",
        val openBrowserButtonText: String = "",
        val invalidNumberErrorText: String = ""
    )

    /**
     * Wraps the contact selections by field id so they can be written to and restored from a
     * Parcel.
     */
    @Keep
    data class ContactSelectionStateMap(
        val selections: Map<String, List<ContactEntry>>,
    ) : Parcelable {
        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            // The layout is the entry count, then for each entry its key, its contact count and
            // each contact as written by ContactEntry; createFromParcel must read in exactly this
            // order.
            dest.writeInt(selections.size)
            selections.forEach { (fieldKey, modules) ->
                dest.writeString(fieldKey)
                dest.writeInt(modules.size)
                modules.forEach { module ->
                    module.writeToParcel(dest, flags)
                }
            }
        }

        override fun describeContents() = 0

        companion object {
            @Keep
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<ContactSelectionStateMap> {
                    override fun createFromParcel(parcel: Parcel): ContactSelectionStateMap {
                        val selections = mutableMapOf<String, List<ContactEntry>>()
                        val mapSize = parcel.readInt()

                        repeat(mapSize) {
                            // A null key read back becomes the empty string, so it lands under
                            // that key instead of failing.
                            val key = parcel.readString() ?: ""
                            val moduleSize = parcel.readInt()
                            val modules =
                                (0 until moduleSize).map {
                                    ContactEntry.CREATOR.createFromParcel(parcel)
                                }
                            selections[key] = modules
                        }

                        return ContactSelectionStateMap(selections)
                    }

                    override fun newArray(size: Int): Array<ContactSelectionStateMap?> = arrayOfNulls(
                        size
                    )
                }
        }
    }

    /**
     * Shared by the text, number, date and link fields, all kept in one map by field id.
     */
    @Keep
    data class CommonFieldState(val inputValue: String = "", val isError: Boolean = false, val errorMessage: String = "")

    @Keep
    data class CheckBoxState(val inputValue: Boolean = false, val isError: Boolean = false, val errorMessage: String = "")

    @Keep
    data class MultiSelectDropdownState(var selectedOptions: List<Option> = emptyList(), val isError: Boolean = false, val errorMessage: String = "")

    /**
     * Stays null until onFormLoaded runs; submitForm does nothing while it is null.
     */
    private val _formFields = MutableStateFlow<List<FormAppFieldsResponseItem>?>(null)
    val formFields = _formFields.asStateFlow()
    /**
     * These internal getters return the same MutableStateFlow objects, so a write through them
     * reaches everyone collecting the public read-only flows.
     */
    internal val mutableFormFields get() = _formFields

    private val _formConfig = MutableStateFlow<FormAppDataResponse?>(null)
    val formConfig = _formConfig.asStateFlow()

    private val _translations = MutableStateFlow(FormAppTranslationsUiModel())
    val translations = _translations.asStateFlow()
    internal val mutableTranslations get() = _translations

    private val _fieldStates = MutableStateFlow<Map<String, CommonFieldState>>(emptyMap())
    val fieldStates = _fieldStates.asStateFlow()
    internal val mutableCommonFieldStates get() = _fieldStates

    private val _checkBoxStates = MutableStateFlow<Map<String, CheckBoxState>>(emptyMap())
    val checkBoxStates = _checkBoxStates.asStateFlow()
    internal val mutableCheckBoxStates get() = _checkBoxStates

    private val _multiSelectStates = MutableStateFlow<Map<String, MultiSelectDropdownState>>(emptyMap())
    val multiSelectStates = _multiSelectStates.asStateFlow()
    internal val mutableMultiSelectStates get() = _multiSelectStates

    /**
     * The value is a field id mapped to the chosen contacts; submitForm sends their user ids
     * joined by commas.
     */
    private val _contactSelectionStates = MutableStateFlow<Map<String, List<ContactEntry>>>(mapOf())
    val contactSelectionStates = _contactSelectionStates.asStateFlow()
    internal val mutableContactSelectionStates get() = _contactSelectionStates

    /** Takes the selections the contact selector returns, every user field's contacts by field id. */
    fun setContactSelections(selections: Map<String, List<ContactEntry>>) {
        _contactSelectionStates.value = selections
    }

    /**
     * User fields keep their error state apart, since their selections map holds only contacts.
     */
    private val _userFieldErrorStates = MutableStateFlow<Map<String, UserFieldErrorState>>(emptyMap())
    val userFieldErrorStates = _userFieldErrorStates.asStateFlow()

    /**
     * True from a sent submit until the shared submit state leaves GroupSettingsStateDefault.
     */
    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting = _isSubmitting.asStateFlow()

    private val _isSubmitted = MutableStateFlow(false)
    val isSubmitted = _isSubmitted.asStateFlow()

    /**
     * Loading translations starts as soon as the view model is made; until it finishes, every text
     * is the default in FormAppTranslationsUiModel.
     */
    init {
        viewModelScope.launch {
            FormAppTranslationsUpdater(viewModel = this@FormAppViewModel).updateTranslations()
        }
    }

    /** Takes the loaded form's fields and settings, which validation and tracking read. */
    fun onFormLoaded(fields: List<FormAppFieldsResponseItem>, config: FormAppDataResponse) {
        _formFields.value = fields
        _formConfig.value = config
    }

    /**
     * Validates every field shown and, when all pass, sends one value per field, in field order,
     * through [formAppSharedViewModel]; its submit state tells the outcome. [formUrl] is not sent.
     */
    fun submitForm(formUrl: String?, formId: String?, formAppSharedViewModel: FormAppViewModel2) {
        val fields = formFields.value ?: return
        // The sender id comes from the settings first and falls back to the first field's; with
        // neither, or with no form id, nothing is sent.
        val senderId = formConfig.value?.senderId ?: fields.firstOrNull()?.senderId
        if (formId == null || senderId == null) return
        // Each entry pairs the field's check result with its value to send. Kinds not listed, such
        // as "file", always pass and send their common input, or an empty string when none is
        // stored.
        val values = fields.map { field ->
            val valid = when (field.key) {
                "options" -> validateMultiSelectField(field.required, field.id, _multiSelectStates.value[field.id]?.selectedOptions.orEmpty())
                "number" -> validateNumberField(field.id, _fieldStates.value[field.id]?.inputValue?.toIntOrNull(), field.settings?.minValue?.toIntOrNull(), field.settings?.maxValue?.toIntOrNull(), field.required)
                "date" -> validateDateField(_fieldStates.value[field.id]?.inputValue.orEmpty(), field.id, field.required)
                "link" -> validateUrlField(_fieldStates.value[field.id]?.inputValue.orEmpty(), field.id, field.required)
                "text" -> validateTextField(field.id, _fieldStates.value[field.id]?.inputValue.orEmpty(), field.settings?.minLength?.toIntOrNull(), field.settings?.maxLength?.toIntOrNull(), field.required)
                "user" -> validateUserField(field.required, field.id, _contactSelectionStates.value[field.id].orEmpty())
                "checkbox" -> validateCheckBoxField(_checkBoxStates.value[field.id]?.inputValue, field.required, field.id)
                else -> true
            }
            // For example, options whose ids are "a", null and "b" send "a,b", and a checkbox
            // never touched sends "false".
            valid to when (field.key) {
                "options" -> _multiSelectStates.value[field.id]?.selectedOptions.orEmpty().mapNotNull { it.id }.joinToString(",")
                "user" -> _contactSelectionStates.value[field.id].orEmpty().joinToString(",") { it.user.id }
                "checkbox" -> (_checkBoxStates.value[field.id]?.inputValue ?: false).toString()
                else -> _fieldStates.value[field.id]?.inputValue.orEmpty()
            }
        }
        // Every field is validated before this check, so each one shows its error at once.
        if (values.any { !it.first }) return
        // The submit state shows loading until the answer comes, as the fetches do; the form stays
        // busy until then.
        _isSubmitting.value = true
        // Resetting the state before the call means the wait below cannot take a previous submit's
        // answer as this one's.
        formAppSharedViewModel._submitState.value = GroupSettingsStateDefault
        formAppSharedViewModel.submitFormFields(senderId, formId, FormAppPostRequest(values.map { it.second }))
        viewModelScope.launch {
            // Suspends until the first state other than the reset one arrives, whether it is a
            // success or a failure.
            formAppSharedViewModel.submitState.first { it !is GroupSettingsStateDefault }
            _isSubmitting.value = false
        }
    }

    /**
     * Closes the success dialog: the form counts as submitted, its input is cleared, and its
     * settings are fetched again, since a submit limit may now be reached.
     */
    fun handleSuccessDialogClose(
        formId: String?,
        formAppData: FormAppDataResponse,
        formAppSharedViewModel: FormAppViewModel2,
        formUrl: String?,
        setDialogVisible: (Boolean) -> Unit,
    ) {
        setDialogVisible(false)
        // The submit's answer is taken, so a form composed again shows no dialog for it.
        formAppSharedViewModel._submitState.value = ResourceEmpty
        // Every input and error map is emptied, so the next submit starts from a blank form.
        _isSubmitted.value = true
        _fieldStates.value = emptyMap()
        _checkBoxStates.value = emptyMap()
        _multiSelectStates.value = emptyMap()
        _contactSelectionStates.value = emptyMap()
        _userFieldErrorStates.value = emptyMap()
        val senderId = formAppData.senderId
        // Without a form id or sender id the form is not fetched again, and its settings stay as
        // they were.
        if (formId != null && senderId != null) {
            formAppSharedViewModel.fetchFormApp(senderId, formId)
        }
    }

    /**
     * Is false while no fields are loaded.
     */
    fun containsFileField() = formFields.value?.any { it.key == "file" } ?: false

    /**
     * Returns plain status phrases rather than translated text. More than one can apply; for
     * example, no fields and no createEntry permission give "not configured" and "submission limit
     * reached".
     */
    fun getFormAvailabilityMessages(): List<String> {
        val containsFile: Boolean = containsFileField()
        // A null field list counts as having no fields.
        val noFields: Boolean = formFields.value?.isEmpty() != false
        // Only an explicit true createEntry permission counts; a null config or permission gives
        // "submission limit reached".
        val configured: Boolean = formConfig.value?.permissions?.createEntry == true
        val messages = ArrayList<String>()
        if (containsFile) {
            messages.add("contains not supported file fields")
        }
        if (noFields) {
            messages.add("not configured")
        }
        if (!configured) {
            messages.add("submission limit reached")
        }
        // This message is added only when none of the three others were added.
        if ((!noFields) && (!containsFile) && configured) {
            messages.add("can be filled out")
        }
        return messages
    }

    fun trackOpenFormInBrowser(
        appId: String,
        formState: List<Any>
    ) {
        // The form state list goes out as its toString text, not as structured JSON.
        mixpanelManager.track(
            "open_form_app_in_browser",
            JSONObject(mapOf(
                "appId" to appId,
                "formState" to formState.toString()
            ))
        )
    }

    fun trackSubmitForm(
        appId: String,
        success: Boolean,
        submissionLimit: Boolean
    ) {
        // Both flags are sent as the strings "true" or "false".
        mixpanelManager.track(
            "submit_form",
            JSONObject(mapOf(
                "appId" to appId,
                "success" to success.toString(),
                "submissionLimit" to submissionLimit.toString()
            ))
        )
    }

    fun validateCheckBoxField(
        inputValue: Boolean?,
        isRequired: Boolean?,
        fieldId: String
    ): Boolean {
        // A required checkbox fails when it is unchecked or has no state yet; an optional one
        // always passes.
        val isError: Boolean = isRequired == true && inputValue != true
        val errorMessage = if (isError) _translations.value.inputRequiredErrorText else ""

        val currentStates = _checkBoxStates.value.toMutableMap()
        // Only the error fields change; a stored checked value is kept, and a missing entry is
        // created unchecked.
        val updatedState = currentStates[fieldId]?.copy(
            isError = isError,
            errorMessage = errorMessage
        ) ?: CheckBoxState(isError = isError, errorMessage = errorMessage)

        currentStates[fieldId] = updatedState
        _checkBoxStates.value = currentStates

        return !isError
    }

    fun validateDateField(
        formattedDate: String,
        fieldId: String,
        isRequired: Boolean?
    ): Boolean {
        // Only emptiness is checked; the date text itself is not parsed.
        val isError: Boolean = isRequired == true && formattedDate.isBlank()
        val errorMessage = if (isError) _translations.value.inputRequiredErrorText else ""

        // Unlike the other validators, this one also stores the given date as the field's input.
        val currentStates = _fieldStates.value.toMutableMap()
        val updatedState = currentStates[fieldId]?.copy(
            inputValue = formattedDate,
            isError = isError,
            errorMessage = errorMessage
        ) ?: CommonFieldState(formattedDate, isError, errorMessage)

        currentStates[fieldId] = updatedState
        _fieldStates.value = currentStates

        return !isError
    }

    fun validateUrlField(
        url: String,
        fieldId: String,
        isRequired: Boolean?
    ): Boolean {
        // Valid means the scheme begins with "http", which also covers "https", and there is a
        // host; text with no scheme, such as plain words, fails. Any exception from parsing counts
        // as invalid.
        val isValidUrl = if (url.isNotBlank()) {
            try {
                val uri = Uri.parse(url)
                uri.scheme?.startsWith("http") == true && uri.host != null
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }

        // Text that is present but invalid gives the invalid-link message whether or not the field
        // is required; blank text fails only when required.
        val (isError, errorMessage) = when {
            url.isNotBlank() && !isValidUrl -> true to _translations.value.invalidUrlErrorText
            url.isBlank() && isRequired == true -> true to _translations.value.inputRequiredErrorText
            else -> false to ""
        }

        val currentStates = _fieldStates.value.toMutableMap()
        val updatedState = currentStates[fieldId]?.copy(
            isError = isError,
            errorMessage = errorMessage
        ) ?: CommonFieldState(isError = isError, errorMessage = errorMessage)

        currentStates[fieldId] = updatedState
        _fieldStates.value = currentStates

        return !isError
    }

    fun validateNumberField(
        fieldId: String,
        value: Int?,
        min: Int?,
        max: Int?,
        isRequired: Boolean?
    ): Boolean {
        // Conditions are tried in order. With min 5 and max 10, an empty value fails only if
        // required, 3 gives the minimum message, 12 the maximum message and 7 passes. submitForm
        // passes a null value for text that toIntOrNull cannot read, so such input counts as
        // empty.
        val (isError, errorMessage) =
            when {
                value == null && isRequired == true -> true to _translations.value.inputRequiredErrorText
                // The limit is filled into the string resource's format to build the message.
                value != null && min != null && value < min -> true to formatStringRes(
                    R.string.min_required_number_entry,
                    min
                )
                value != null && max != null && value > max -> true to formatStringRes(
                    2131952091,
                    max
                )
                else -> false to ""
            }

        val currentStates = _fieldStates.value.toMutableMap()
        // The stored input is not touched here; only the error flag and message are replaced.
        val updatedState = currentStates[fieldId]?.copy(
            isError = isError,
            errorMessage = errorMessage
        ) ?: CommonFieldState(isError = isError, errorMessage = errorMessage)

        currentStates[fieldId] = updatedState
        _fieldStates.value = currentStates

        return !isError
    }

    fun validateMultiSelectField(
        isRequired: Boolean?,
        fieldId: String,
        selectedOptions: List<Option>
    ): Boolean {
        val isError: Boolean = isRequired == true && selectedOptions.isEmpty()
        val errorMessage = if (isError) _translations.value.inputRequiredErrorText else ""

        val currentStates = _multiSelectStates.value.toMutableMap()
        val updatedState = currentStates[fieldId]?.copy(
            isError = isError,
            errorMessage = errorMessage
        ) ?: MultiSelectDropdownState(isError = isError, errorMessage = errorMessage)

        currentStates[fieldId] = updatedState
        _multiSelectStates.value = currentStates

        return !isError
    }

    fun validateTextField(
        fieldId: String,
        value: String,
        minLength: Int?,
        maxLength: Int?,
        isRequired: Boolean?
    ): Boolean {
        // Over-long input is rejected before any state is written, so the field keeps whatever
        // error flag and message it had.
        if (maxLength != null && value.length > maxLength) return false

        val (isError, errorMessage) =
            when {
                value.isBlank() && isRequired == true -> true to _translations.value.inputRequiredErrorText
                // The minimum length applies only to non-blank text: with minLength 3, "ab" fails,
                // while blank input fails only when required.
                value.isNotBlank() && minLength != null && value.length < minLength -> true to formatStringRes(
                    R.string.min_character,
                    minLength
                )
                else -> false to ""
            }

        val currentStates = _fieldStates.value.toMutableMap()
        val updatedState = currentStates[fieldId]?.copy(
            isError = isError,
            errorMessage = errorMessage
        ) ?: CommonFieldState(isError = isError, errorMessage = errorMessage)

        currentStates[fieldId] = updatedState
        _fieldStates.value = currentStates

        return !isError
    }

    @Keep
    data class UserFieldErrorState(
        val isError: Boolean = false,
        val errorMessage: String = ""
    )

    fun validateUserField(
        isRequired: Boolean?,
        fieldId: String,
        selectedUsers: List<*>
    ): Boolean {
        /**
         * Only the number of selected users matters; a required field fails with none and passes
         * with any.
         */
        val isError: Boolean = isRequired == true && selectedUsers.isEmpty()
        val errorMessage = if (isError) _translations.value.inputRequiredErrorText else ""

        val currentStates = _userFieldErrorStates.value.toMutableMap()
        val updatedState = currentStates[fieldId]?.copy(
            isError = isError,
            errorMessage = errorMessage
        ) ?: UserFieldErrorState(isError, errorMessage)

        currentStates[fieldId] = updatedState
        _userFieldErrorStates.value = currentStates

        return !isError
    }
}
