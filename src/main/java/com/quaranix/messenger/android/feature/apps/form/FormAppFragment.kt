package com.quaranix.messenger.android.feature.apps.form

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.viewModels
import coil.imageLoader
import login.BaseFragment
import app.camera.WebUrlResolver
import app.actions.Navigator
import app.form.ui.FormAppContent
import app.form.ui.FormAppError
import app.form.ui.UnsupportedFileFieldDialog
import app.model.response.FormAppDataResponse
import app.model.response.FormAppFieldsResponseItem
import app.form.viewmodel.FormAppViewModel2
import viewbinding.viewBinding
import com.quaranix.messenger.android.feature.apps.form.contactselector.ContactSelectorContract
import com.quaranix.messenger.android.databinding.FragmentFormAppBinding
import com.quaranix.messenger.android.io.model.receive.AppResponse
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import resource.GroupSettingsStateDefault
import resource.ResourceError
import resource.ResourceSuccess

class FormAppFragment : BaseFragment(24) {

    private val binding by viewBinding(FragmentFormAppBinding::bind)

    lateinit var formRouter: WebUrlResolver
    lateinit var formNavigator: Navigator
    lateinit var json: Json

    /**
     * The form's data and fields (Koin's form app view model, in this fragment's store) are
     * created on first access; NONE skips locking because it is only read from onViewCreated on
     * the main thread.
     */
    private val repositoryLazy: Lazy<FormAppViewModel2> = lazy(LazyThreadSafetyMode.NONE) {
        val frg = this
        // The owner producer returns this fragment, so the view model lives in its own store.
        val parent = this
        val store = parent.viewModelStore
        val extras = frg.defaultViewModelCreationExtras
        val scope = frg.getKoinScope()
        resolveViewModel(FormAppViewModel2::class, store, null, extras, null, scope)
    }

    val viewModel: FormAppViewModel by viewModels()

    // The selector hands back every user field's contacts; the edited field is validated again.
    private val activityResultLauncher = registerForActivityResult(ContactSelectorContract()) { result ->
        if (result != null) {
            viewModel.setContactSelections(result.selections.selections)
            viewModel.validateUserField(result.isRequired, result.fieldId, result.selections.selections[result.fieldId].orEmpty())
        }
    }

    /** Opens the contact selector for one user field, with the contacts chosen so far. */
    private fun openContactSelector(fieldId: String, isMultiSelect: Boolean) {
        val isRequired = viewModel.formFields.value?.firstOrNull { it.id == fieldId }?.required == true
        val selections = FormAppViewModel.ContactSelectionStateMap(viewModel.contactSelectionStates.value)
        activityResultLauncher.launch(ContactSelectorContract.Request(selections, fieldId, isMultiSelect, isRequired))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val conversationId = arguments?.getString("appId")
        val chatId = arguments?.getString("senderId")

        // API 33 added the typed getSerializable overload and deprecated the untyped one; older
        // releases need the cast, which yields null when the stored value is not an AppResponse.
        var compositionChatApp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("nonNativeApp", AppResponse::class.java)
        } else {
            arguments?.getSerializable("nonNativeApp") as? AppResponse
        }

        // Both form requests need both ids, so a missing argument skips fetching entirely and the
        // content is still rendered with the null ids.
        if (chatId != null && conversationId != null) {
            repositoryLazy.value.fetchFormApp(chatId, conversationId)
            repositoryLazy.value.fetchFormFields(chatId, conversationId)
        }

        // The form opens in the browser when the app can't show it (no fields, file fields, or no
        // permission to submit).
        val formUrl = compositionChatApp?.let {
            val senders = if (it.senderType == "workspace") "workspaces" else "pages"
            formRouter.toWebUrl("/$senders/${it.senderSlug}/apps/form/${it.slug}")
        }

        // The composition receives the possibly null app and ids as read above.
        binding.composeView.setContent {
            MaterialTheme {
                FormScreen(
                    formName = conversationId,
                    onBack = { formUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } },
                    formSubtitle = formUrl,
                )
            }
        }
    }

    /** True once the loaded form is handed to the view model, which validates and submits it. */
    private val isFormReady = mutableStateOf(false)

    /**
     * The form with its loading and error states: a failed fetch shows its message; a form with
     * file fields, which the app can't fill, offers the browser instead.
     */
    @Composable
    private fun FormScreen(formName: String?, onBack: () -> Unit, formSubtitle: String?) {
        val formScreen = this
        val isLoading = isFormReady
        val primaryResult = repositoryLazy.value.fieldsState.collectAsState()
        val secondaryResult = repositoryLazy.value.formAppState.collectAsState()
        val translations = viewModel.translations.collectAsState()
        // primaryData is null unless the result is a success.
        @Suppress("UNCHECKED_CAST")
        val primaryData = (primaryResult.value as? ResourceSuccess)?.data as List<FormAppFieldsResponseItem>?
        val secondaryData = (secondaryResult.value as? ResourceSuccess)?.data as FormAppDataResponse?
        val loading = primaryResult.value is GroupSettingsStateDefault || secondaryResult.value is GroupSettingsStateDefault

        // Keyed on loading, so the effect restarts each time loading flips.
        LaunchedEffect(loading) {
            if (loading) formScreen.loadingDialogManager.show() else formScreen.loadingDialogManager.hide()
        }

        // Keyed on both data values, so the effect restarts whenever either loaded instance changes.
        LaunchedEffect(primaryData, secondaryData) {
            if (primaryData != null && secondaryData != null) {
                formScreen.viewModel.onFormLoaded(primaryData, secondaryData)
                isLoading.value = true
            }
        }

        // An error in either result replaces all content, even if the other result succeeded.
        if (primaryResult.value !is ResourceError && secondaryResult.value !is ResourceError) {
            // Content appears only once both results are successes.
            if (primaryData != null && secondaryData != null) {
                // When form file fields exist, the dialog is shown instead of the form.
                if (isLoading.value && formScreen.viewModel.containsFileField()) {
                    UnsupportedFileFieldDialog(
                        translations.value.unsupportedFileFieldErrorTitle,
                        translations.value.unsupportedFileFieldErrorDescription,
                        translations.value.openBrowserButtonText,
                        {
                            formName?.let { formScreen.viewModel.trackOpenFormInBrowser(it, formScreen.viewModel.getFormAvailabilityMessages()) }
                            onBack()
                        },
                    )
                } else if (isLoading.value) {
                    FormAppContent(
                        repositoryLazy.value,
                        formScreen.viewModel,
                        formSubtitle,
                        formName,
                        { onBack() },
                        { fieldId, isMultiSelect, _ -> formScreen.openContactSelector(fieldId, isMultiSelect) },
                        requireContext().imageLoader,
                        formRouter,
                    )
                }
            }
        } else {
            // The primary error message takes precedence.
            val primaryError = primaryResult.value as? ResourceError
            val errorMessage = if (primaryError != null) {
                primaryError.error
            } else {
                (secondaryResult.value as? ResourceError)?.error
            }
            // A blank message draws nothing.
            if (errorMessage != null && !errorMessage.isBlank()) {
                FormAppError(errorMessage)
            }
        }
    }
}
