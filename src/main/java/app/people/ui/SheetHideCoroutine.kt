/*
 * Suspending block for launch that hides the bottom sheet in the given ModalBottomSheetFunctions,
 * suspending until the hide animation ends.
 */
package app.people.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class SheetHideCoroutine(
    private val sheetFunctions: ModalBottomSheetFunctions,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        sheetFunctions.sheetState.hide()
    }
}
