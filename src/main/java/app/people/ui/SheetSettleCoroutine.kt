/*
 * Suspending block, launched from a row's selection lambda, that shows the bottom sheet and
 * suspends until its expand animation finishes.
 */
package app.people.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class SheetSettleCoroutine(
    val attachment: ModalBottomSheetFunctions,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        attachment.sheetState.show()
    }
}
