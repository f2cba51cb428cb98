/*
 * Chooses which form screen to draw from two shared-view-model resources and drives the submit
 * dialogs. Nothing is drawn until both the form data and the field list are ResourceSuccess; then
 * the field list and the createEntry permission pick UnconfiguredForm, FormBody or SubmittedForm.
 * Flows from FormAppViewModel2 and FormAppViewModel are collected as Compose state, so each
 * emission recomposes this function. The submitState value is turned by a LaunchedEffect into
 * three remembered flags that show the success dialog, the failure dialog or fire the
 * submit-tracking call.
 */
package app.form.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import app.camera.WebUrlResolver
import app.form.viewmodel.FormAppViewModel2
import app.model.response.FormAppDataResponse
import app.model.response.FormAppFieldsResponseItem
import coil.ImageLoader
import resource.GroupSettingsStateDefault
import resource.ResourceError
import resource.ResourceSuccess
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel

@Composable
fun FormAppContent(
    formAppSharedViewModel: FormAppViewModel2,
    formAppViewModel: FormAppViewModel,
    formUrl: String?,
    formId: String?,
    unConfiguredFormUiClick: () -> Unit,
    onUserButtonClick: (String, Boolean, List<*>) -> Unit,
    coilImageLoader: ImageLoader,
    imageUrlFormatter: WebUrlResolver,
) {
    // Any state other than ResourceSuccess for either resource leaves the whole screen empty,
    // including the dialogs.
    val formAppDataState by formAppSharedViewModel.formAppState.collectAsState()
    val formAppFieldsState by formAppSharedViewModel.fieldsState.collectAsState()
    val translations by formAppViewModel.translations.collectAsState()
    // submitEvent is the key of the effects further down, so each new value re-runs them.
    val submitEvent by formAppSharedViewModel.submitState.collectAsState()
    val isProcessing by formAppViewModel.isSubmitting.collectAsState()

    // These flags survive recomposition but not leaving composition; only the submit effect and
    // the success dialog's close callback write them.
    val isSubmitSuccessDialogVisible = remember { mutableStateOf(false) }
    val isSubmitFailureDialogVisible = remember { mutableStateOf(false) }
    val isSubmitProcessingEvent = remember { mutableStateOf(false) }

    // This logic is for FormApps. if the formDescriptor is returned with no fields, then we
    // show a placeholder informing the user that the form has not been configured correctly.
    // Else, if the user has not permission to submit, we show a readonly form.
    // Else, if the user has permission to submit, we show the form fields.

    if (formAppDataState is ResourceSuccess && formAppFieldsState is ResourceSuccess) {
        // The casts assume these payload types, and a different payload throws ClassCastException;
        // the list cast is unchecked, so element types are only checked when items are read.
        val formAppData = (formAppDataState as ResourceSuccess).data as FormAppDataResponse
        @Suppress("UNCHECKED_CAST")
        val fields = (formAppFieldsState as ResourceSuccess).data as List<FormAppFieldsResponseItem>

        // An empty field list wins over permissions: even with createEntry true, no FormBody is
        // shown.
        if (fields.isEmpty()) {
            UnconfiguredForm(
                unConfiguredFormUiClick = unConfiguredFormUiClick,
                translations = translations,
                title = formAppData.settings?.title.orEmpty(),
                description = formAppData.settings?.description
            )

            // Runs once when the placeholder is shown for this form.
            LaunchedEffect(formId) {
                // With a null formId nothing is tracked.
                formId?.let {
                    formAppViewModel.trackOpenFormInBrowser(
                        appId = it,
                        formState = formAppViewModel.getFormAvailabilityMessages()
                    )
                }
            }
        } else {
            // A null permission or null createEntry draws no form body at all.
            when (formAppData.permissions?.createEntry) {
                true -> {
                    // submitForm is handed over as a lambda capturing formUrl, formId and the
                    // shared view model, so FormBody can start submission without holding those
                    // values.
                    FormBody(
                        formAppViewModel = formAppViewModel,
                        formAppFieldsState = formAppFieldsState,
                        formAppDataState = formAppDataState,
                        groupId = formId,
                        unConfiguredFormUiClick = unConfiguredFormUiClick,
                        translations = translations,
                        isProcessing = isProcessing,
                        onUserButtonClick = onUserButtonClick,
                        imageLoader = coilImageLoader,
                        imageUrlFormatter = imageUrlFormatter,
                        submitForm = {
                            formAppViewModel.submitForm(
                                formUrl,
                                formId,
                                formAppSharedViewModel
                            )
                        },
                    )
                }

                false -> {
                    SubmittedForm(
                        unConfiguredFormUiClick = unConfiguredFormUiClick,
                        translations = translations,
                        isProcessing = isProcessing,
                        title = formAppData.settings?.title.orEmpty(),
                        description = formAppData.settings?.description
                    )

                    // Like the unconfigured case, this tracking call runs once when the
                    // form is shown.
                    LaunchedEffect(formId) {
                        formId?.let {
                            formAppViewModel.trackOpenFormInBrowser(
                                appId = it,
                                formState = formAppViewModel.getFormAvailabilityMessages()
                            )
                        }
                    }
                }

                else -> {
                    // no op
                }
            }
        }

        // Handle the submit flow events. If submit returns a success, then show the success dialog
        LaunchedEffect(submitEvent) {
            // Copying the delegated state into a local makes all three checks below test the same
            // value.
            val data = submitEvent

            // Every flag is rewritten on each new submitEvent, so a new value clears flags set by
            // the previous one, and a value of none of the three types sets all of them false.
            isSubmitProcessingEvent.value = data is GroupSettingsStateDefault
            isSubmitSuccessDialogVisible.value = data is ResourceSuccess
            isSubmitFailureDialogVisible.value = data is ResourceError
        }

        // Closing goes through handleSuccessDialogClose, which receives a setter for this flag, so
        // the view model decides whether the dialog actually hides.
        if (isSubmitSuccessDialogVisible.value) {
            SuccessDialog(
                submissionText = translations.successDialogSubmissionText,
                adminText = translations.successDialogAdminText,
                closeButtonText = translations.successDialogCloseButtonText,
                onDismissRequest = {
                    formAppViewModel.handleSuccessDialogClose(
                        formId = formId,
                        formAppData = formAppData,
                        formAppSharedViewModel = formAppSharedViewModel,
                        formUrl = formUrl,
                    ) { isSubmitSuccessDialogVisible.value = it }
                },
            )
        }

        if (isSubmitFailureDialogVisible.value) {
            // The dialog stays shown until a new submitEvent clears the flag.
            SubmitFailureDialog(null)
        }

        // trackSubmitForm is called once per submit while it is loading.
        if (isSubmitProcessingEvent.value && !isSubmitFailureDialogVisible.value && formId != null) {
            // submitLimit is a string: "3" gives true, while "1", a non-number or null give false.
            val isMultipleSubmissions = formAppData.settings?.submitLimit?.toIntOrNull()?.let { it > 1 } == true
            // Keyed on submitEvent, this tracking call with success = false fires once per new
            // processing value rather than on every recomposition.
            LaunchedEffect(submitEvent) {
                formAppViewModel.trackSubmitForm(appId = formId, success = false, submissionLimit = isMultipleSubmissions)
            }
        }
    }
}
