package app.wiring

import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.common.BoundAction
import app.common.ImageUrlFormatter
import app.feature.FragmentAction
import app.form.effect.FormDataLoadedEffect
import app.form.effect.LoadingChangedEffect
import app.form.state.FormUiState
import app.form.ui.FormAppContent
import app.form.ui.FormAppError
import app.form.ui.UnsupportedFileFieldDialog
import app.model.FormSettings
import app.navhost.AppNavHost
import app.state.ErrorState
import app.state.LoadingState
import app.state.ResultState
import app.state.SuccessState
import app.ui.WrappedAction
import coil.ImageLoader
import com.quaranix.messenger.android.feature.apps.form.FormAppFragment
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel

/**
 * Composable-Inhalte: mode 0 zeigt den NavHost, mode 1 den Formular-Bildschirm
 * samt Lade- und Fehlerzustaenden, sonst direkt den Formularinhalt.
 */
class FormAppContentLambda : (Any?, Any?) -> Any? {
    /**
     * Fixed at construction: the first constructor always uses mode 1, and the second takes the
     * mode as given.
     */
    @JvmField val mode: Int
    @JvmField val formScreen: Any?
    @JvmField val formName: Any?
    @JvmField val isLoading: Any?
    @JvmField val onBack: Any?
    @JvmField val formSubtitle: Any?
    @JvmField val primaryResult: Any?
    @JvmField val secondaryResult: Any?
    @JvmField val translations: Any?

    constructor(
        formScreen: FormAppFragment,
        formName: String,
        isLoading: MutableState<Boolean>,
        onBack: () -> Unit,
        formSubtitle: String,
        primaryResult: MutableState<ResultState>,
        secondaryResult: MutableState<ResultState>,
        translations: MutableState<FormAppViewModel.FormAppTranslationsUiModel>
    ) {
        this.mode = 1
        this.formScreen = formScreen
        this.formName = formName
        this.isLoading = isLoading
        this.onBack = onBack
        this.formSubtitle = formSubtitle
        this.primaryResult = primaryResult
        this.secondaryResult = secondaryResult
        this.translations = translations
    }

    // flags wird nicht ausgewertet.
    constructor(
        formScreen: Any?,
        formName: Any?,
        isLoading: Any?,
        onBack: Any?,
        formSubtitle: Function<*>,
        primaryResult: Function<*>,
        secondaryResult: Any?,
        translations: Any?,
        flags: Int,
        mode: Int
    ) {
        // Field types are not checked here. Each mode casts them in invoke, so the wrong types
        // fail only when the lambda runs.
        this.mode = mode
        this.formScreen = formScreen
        this.formName = formName
        this.isLoading = isLoading
        this.onBack = onBack
        this.formSubtitle = formSubtitle
        this.primaryResult = primaryResult
        this.secondaryResult = secondaryResult
        this.translations = translations
    }

    /**
     * p1 is the Composer. p2 holds the changed flags and is read only in mode 1.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                // updateChangedFlags(1) sets the force bit, so AppNavHost does not skip on
                // unchanged parameters.
                AppNavHost(
                    formScreen as NavHostController,
                    formName as Modifier,
                    isLoading as Alignment,
                    onBack as (Any?) -> Any?,
                    formSubtitle as (Any?) -> Any?,
                    primaryResult as (Any?) -> Any?,
                    secondaryResult as (Any?) -> Any?,
                    translations as (Any?) -> Any?,
                    p1 as Composer,
                    updateChangedFlags(1)
                )
                return Unit
            }
            1 -> {
                val formScreen = formScreen as FormAppFragment
                val formName = formName as String
                val isLoading = isLoading as State<Boolean>
                val onBack = onBack as () -> Unit
                val formSubtitle = formSubtitle as String
                val primaryResult = primaryResult as State<ResultState>
                val secondaryResult = secondaryResult as State<ResultState>
                val translations = translations as State<FormAppViewModel.FormAppTranslationsUiModel>
                val composer = p1 as Composer
                val changed = p2 as Int
                // If the low two bits of changed equal 2 (parameters unchanged, no force), the
                // body may be skipped. For example, changed = 2 can skip, while 0 or 3 always
                // executes.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // primaryData is null unless the result is a SuccessState. Its data must be a
                    // List, or the cast throws.
                    val primaryData = (primaryResult.value as? SuccessState)?.data as List<*>?
                    val secondaryData = (secondaryResult.value as? SuccessState)?.data as FormSettings?
                    val loading = primaryResult.value is LoadingState || secondaryResult.value is LoadingState

                    // The effect object is rebuilt only when loading or the fragment instance
                    // changes. Otherwise the remembered one is reused.
                    val loadingChanged = composer.changed(loading) or composer.changedInstance(formScreen)
                    var loadingEffect = composer.rememberedValue()
                    if (loadingChanged || loadingEffect === Composer.Empty) {
                        loadingEffect = LoadingChangedEffect(loading, formScreen, null)
                        composer.updateRememberedValue(loadingEffect)
                    }
                    // Keyed on loading, so the effect is cancelled and restarted each time loading
                    // flips.
                    LaunchedEffect(composer, loadingEffect as (Any?, Any?) -> Any?, loading)

                    // Keyed on both data values, so the effect restarts whenever either loaded
                    // instance changes, including from null to data.
                    val dataChanged = composer.changedInstance(primaryData) or
                        composer.changedInstance(secondaryData) or
                        composer.changedInstance(formScreen) or
                        composer.changed(formName)
                    var dataEffect = composer.rememberedValue()
                    if (dataChanged || dataEffect === Composer.Empty) {
                        dataEffect = FormDataLoadedEffect(primaryData, secondaryData, formScreen, formName, null)
                        composer.updateRememberedValue(dataEffect)
                    }
                    LaunchedEffect(primaryData, secondaryData, dataEffect as (Any?, Any?) -> Any?, composer)

                    // An error in either result replaces all content, even if the other result
                    // succeeded.
                    if (primaryResult.value !is ErrorState && secondaryResult.value !is ErrorState) {
                        // Content appears only once both results are successes. While either is
                        // still loading, an empty group is emitted.
                        if (primaryData != null && secondaryData != null) {
                            // Each branch opens exactly one replace group and closes it once.
                            // Unbalanced start and end calls corrupt the slot table.
                            composer.startReplaceGroup(884251694)
                            // When form file fields exist and isLoading is true, the dialog is
                            // shown instead of the form.
                            if (isLoading.value && formScreen.viewModel.hasFileFields()) {
                                composer.startReplaceGroup(884316484)
                                val unsupportedFileFieldErrorTitle = translations.value.unsupportedFileFieldErrorTitle
                                val unsupportedFileFieldErrorDescription =
                                    translations.value.unsupportedFileFieldErrorDescription
                                val openBrowserButtonText = translations.value.openBrowserButtonText
                                val actionChanged = composer.changed(onBack) or
                                    composer.changed(formName) or
                                    composer.changedInstance(formScreen)
                                var openBrowserAction = composer.rememberedValue()
                                if (actionChanged || openBrowserAction === Composer.Empty) {
                                    // Rebuilt when onBack, formName or the fragment changes, so
                                    // the dialog button never holds stale values.
                                    openBrowserAction = BoundAction(5, onBack, formName, formScreen)
                                    composer.updateRememberedValue(openBrowserAction)
                                }
                                UnsupportedFileFieldDialog(
                                    unsupportedFileFieldErrorTitle,
                                    unsupportedFileFieldErrorDescription,
                                    openBrowserButtonText,
                                    openBrowserAction as () -> Unit,
                                    composer,
                                    0
                                )
                                composer.endReplaceGroup()
                            } else {
                                // If isLoading is false, only an empty group is emitted and no
                                // form is drawn.
                                if (isLoading.value) {
                                    composer.startReplaceGroup(884973033)
                                    val formState = formScreen.formState.value as FormUiState
                                    val model = formScreen.viewModel
                                    val backChanged = composer.changed(onBack)
                                    var backAction = composer.rememberedValue()
                                    if (backChanged || backAction === Composer.Empty) {
                                        backAction = WrappedAction(24, onBack)
                                        composer.updateRememberedValue(backAction)
                                    }
                                    val screenChanged = composer.changedInstance(formScreen)
                                    var screenAction = composer.rememberedValue()
                                    if (screenChanged || screenAction === Composer.Empty) {
                                        screenAction = FragmentAction(formScreen, 6)
                                        composer.updateRememberedValue(screenAction)
                                    }
                                    FormAppContent(
                                        formState,
                                        model,
                                        formSubtitle,
                                        formName,
                                        backAction as () -> Unit,
                                        screenAction as (Any?, Any?, Any?) -> Any?,
                                        formScreen.coilImageLoader,
                                        formScreen.imageUrlFormatter,
                                        composer,
                                        0
                                    )
                                } else {
                                    // This same key marks every empty branch, so switching between
                                    // empty branches reuses the group.
                                    composer.startReplaceGroup(878252698)
                                }
                                composer.endReplaceGroup()
                            }
                        } else {
                            composer.startReplaceGroup(878252698)
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(883900712)
                        val primaryError = primaryResult.value as? ErrorState
                        // The primary error message takes precedence. The secondary message is
                        // used only when the primary result is not an error.
                        val errorMessage = if (primaryError != null) {
                            primaryError.message
                        } else {
                            (secondaryResult.value as? ErrorState)?.message
                        }
                        // A null or blank message draws nothing, and the form content stays hidden
                        // anyway.
                        if (errorMessage != null && !errorMessage.isBlank()) {
                            composer.startReplaceGroup(884065632)
                            FormAppError(errorMessage, composer, 0)
                        } else {
                            composer.startReplaceGroup(878252698)
                        }
                        // The first end closes the inner group (message or empty). The second
                        // closes group 883900712.
                        composer.endReplaceGroup()
                        composer.endReplaceGroup()
                    }
                } else {
                    // On skip, the previous output and remembered values stay as they are.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // This path only casts and forwards to FormAppContent, with the force bit set.
                FormAppContent(
                    formScreen as FormUiState,
                    formName as FormAppViewModel,
                    isLoading as String,
                    onBack as String,
                    formSubtitle as () -> Unit,
                    primaryResult as (Any?, Any?, Any?) -> Any?,
                    secondaryResult as ImageLoader,
                    translations as ImageUrlFormatter,
                    p1 as Composer,
                    updateChangedFlags(1)
                )
                return Unit
            }
        }
    }
}
