/*
 * Wraps eight captured values and a mode in a two-argument function that casts the values to one
 * of two composables' parameter lists and calls it with the given Composer. Mode 0 passes them to
 * AppNavHost as a controller, a modifier, an alignment and five one-argument callbacks. Any other
 * mode passes them to FormAppContent as UI state, view model, two strings, two callbacks, an image
 * loader and a URL formatter. Both branches return Unit.
 */
package app.wiring

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.common.ImageUrlFormatter
import app.form.state.FormUiState
import app.form.ui.FormAppContent
import app.navhost.AppNavHost
import coil.ImageLoader
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel

/**
 * Composable-Inhalte: mode 0 zeigt den NavHost, sonst direkt den Formularinhalt (der
 * Formular-Bildschirm samt Lade- und Fehlerzustaenden steht in FormAppFragment).
 */
class FormAppContentLambda : (Any?, Any?) -> Any? {
    /** Fixed at construction: the constructor takes the mode as given. */
    @JvmField val mode: Int
    /**
     * Field names do not match both branches: in mode 0 formScreen holds the NavHostController,
     * formName the Modifier and isLoading the Alignment, so each field is read by its position in
     * the chosen call.
     */
    @JvmField val formScreen: Any?
    @JvmField val formName: Any?
    @JvmField val isLoading: Any?
    @JvmField val onBack: Any?
    @JvmField val formSubtitle: Any?
    @JvmField val primaryResult: Any?
    @JvmField val secondaryResult: Any?
    @JvmField val translations: Any?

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
        // Nothing is type-checked here; a value of the wrong kind for the given mode only fails,
        // as a ClassCastException, when invoke runs.
        this.mode = mode
        this.formScreen = formScreen
        this.formName = formName
        this.isLoading = isLoading
        this.onBack = onBack
        // Declared Function<*> but kept as Any?, then cast to a one-argument callback in mode 0 or
        // to () -> Unit otherwise.
        this.formSubtitle = formSubtitle
        this.primaryResult = primaryResult
        this.secondaryResult = secondaryResult
        this.translations = translations
    }

    /**
     * p1 is the Composer. p2 holds the changed flags and is not read.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only 0 is told apart; mode 1 or -3 both render FormAppContent.
        when (mode) {
            0 -> {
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
            else -> {
                // Here isLoading and onBack are cast to String, so in this mode those fields carry
                // text.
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
