/*
 * Draws the form screen's whole-screen states: the fallback messages that send the user to the
 * browser, the scrolling field list with its submit overlay, and the result and error dialogs.
 * FormBody unpacks the two load states, reads the view model's state flows as Compose state and
 * hands them, with the loaded form, to FormAppScreenContent, which lays out the fields. The only
 * state the dialogs keep is the failure dialog's visibility; closing the others is left to the
 * callbacks.
 */
package app.form.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.camera.WebUrlResolver
import app.model.response.FormAppDataResponse
import app.model.response.FormAppFieldsResponseItem
import app.ui.theme.UserPickerTheme
import app.users.UsersPicker
import coil.ImageLoader
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel
import resource.GroupSettingsState
import resource.ResourceSuccess

/** The form's title and description, a message, and a button that opens the form in the browser. */
@Composable
private fun FormMessage(
    title: String,
    description: String?,
    message: String,
    buttonText: String,
    onOpenInBrowser: () -> Unit,
    isProcessing: Boolean = false,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        FormAppScreenTitle(title, description)
        Text(message, style = MaterialTheme.typography.bodyLarge)
        // The browser button is disabled while a submit runs; UnconfiguredForm never passes
        // isProcessing, so its button stays enabled.
        OutlinedButton(onClick = onOpenInBrowser, enabled = !isProcessing, modifier = Modifier.fillMaxWidth()) {
            Text(buttonText)
        }
    }
}

/** A form without fields: the app can't show it, so it offers the browser. */
@Composable
internal fun UnconfiguredForm(
    unConfiguredFormUiClick: () -> Unit,
    translations: FormAppViewModel.FormAppTranslationsUiModel,
    title: String,
    description: String?,
) = FormMessage(title, description, translations.unConfiguredFormAppText, translations.formExternalLinkButtonText, unConfiguredFormUiClick)

/** A form the user may no longer submit (its submit limit is reached). */
@Composable
internal fun SubmittedForm(
    unConfiguredFormUiClick: () -> Unit,
    translations: FormAppViewModel.FormAppTranslationsUiModel,
    isProcessing: Boolean,
    title: String,
    description: String?,
) = FormMessage(title, description, translations.formAlreadySubmittedText, translations.formExternalLinkButtonText, unConfiguredFormUiClick, isProcessing)

/**
 * The form's fields, scrolled as one column, with a progress indicator over them while a submit
 * runs.
 */
@Composable
internal fun FormBody(
    formAppViewModel: FormAppViewModel,
    formAppFieldsState: GroupSettingsState,
    formAppDataState: GroupSettingsState,
    groupId: String?,
    unConfiguredFormUiClick: () -> Unit,
    translations: FormAppViewModel.FormAppTranslationsUiModel,
    isProcessing: Boolean,
    onUserButtonClick: (String, Boolean, List<*>) -> Unit,
    imageLoader: ImageLoader,
    imageUrlFormatter: WebUrlResolver,
    submitForm: () -> Unit,
) {
    // Nothing is drawn until the data state is a ResourceSuccess holding a FormAppDataResponse; a
    // loading or failed state, or other data, returns early.
    val formData = (formAppDataState as? ResourceSuccess)?.data as? FormAppDataResponse ?: return
    // The fields must be a ResourceSuccess holding a list; elements that are not
    // FormAppFieldsResponseItem are dropped, so a mixed list still draws the rest.
    val fields = ((formAppFieldsState as? ResourceSuccess)?.data as? List<*>)?.filterIsInstance<FormAppFieldsResponseItem>() ?: return
    // Read as Compose state so a change of the submitted flag recomposes the body.
    val submitted = formAppViewModel.isSubmitted.collectAsState()
    Box(Modifier.fillMaxSize()) {
        // One scroll state, kept across recompositions, scrolls all fields together.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // Submit taps while isProcessing is true are ignored, so a second tap during a running
            // submit starts nothing; the user picker and its colors are built here from the image
            // loader, the URL resolver and the current color scheme.
            FormAppScreenContent(
                submitted = submitted.value,
                translations = translations,
                formData = formData,
                fields = fields,
                onSubmit = { if (!isProcessing) submitForm() },
                viewModel = formAppViewModel,
                onSelectUsers = onUserButtonClick,
                usersPicker = UsersPicker(imageLoader, imageUrlFormatter),
                userPickerTheme = UserPickerTheme(MaterialTheme.colorScheme.secondaryContainer, MaterialTheme.colorScheme.onSecondaryContainer),
                commonFieldStates = formAppViewModel.fieldStates.collectAsState(),
                checkBoxStates = formAppViewModel.checkBoxStates.collectAsState(),
                multiSelectStates = formAppViewModel.multiSelectStates.collectAsState(),
                userSelections = formAppViewModel.contactSelectionStates.collectAsState(),
                userErrorStates = formAppViewModel.userFieldErrorStates.collectAsState(),
            )
        }
        // Drawn after the column in the same Box, which is what places it on top of the fields.
        if (isProcessing) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}

/** Tells the user the entry was submitted; closing it goes on as the view model decides. */
@Composable
internal fun SuccessDialog(
    submissionText: String,
    adminText: String,
    closeButtonText: String,
    onDismissRequest: () -> Unit,
) {
    // Both the close button and a dismissal outside the dialog call onDismissRequest, so the two
    // ways out behave alike.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onDismissRequest) { Text(closeButtonText) } },
        title = { Text(submissionText) },
        text = { Text(adminText) },
    )
}

/**
 * Tells the user the submit failed, with [message] when there is one; it stays until the user
 * dismisses it or the next submit changes the submit state.
 */
@Composable
internal fun SubmitFailureDialog(message: String?) {
    // The flag is remembered per message: a new message makes the dialog visible again, while the
    // same message keeps a dismissal. It also starts visible again whenever the dialog re-enters
    // composition.
    var visible by remember(message) { mutableStateOf(true) }
    if (!visible) return
    // With an empty confirm button the only way out is a dismiss request, such as a tap outside or
    // back; a null message shows the generic error string.
    AlertDialog(
        onDismissRequest = { visible = false },
        confirmButton = {},
        icon = { ErrorIconContent(0, true, Color.Red) },
        text = { Text(message ?: stringResource(R.string.errors__generic)) },
    )
}

/** Says the form has file fields, which the app can't fill, and offers the browser. */
@Composable
fun UnsupportedFileFieldDialog(
    title: String,
    description: String,
    buttonText: String,
    onOpenBrowser: () -> Unit,
) {
    // The dismiss request does nothing, so taps outside and back leave the dialog up; it goes away
    // only when the caller stops drawing it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = { TextButton(onClick = onOpenBrowser) { Text(buttonText) } },
        title = { Text(title) },
        text = { Text(description) },
    )
}

/** A form that failed to load: the error's message. */
@Composable
fun FormAppError(message: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        ErrorIconContent(0, true, MaterialTheme.colorScheme.error)
        Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyLarge)
    }
}
