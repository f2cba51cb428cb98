/*
 * Pairs a bottom sheet's state with the coroutine scope used to show or hide it, plus a mutable
 * attachment slot.
 */
package app.people.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.data.Attachment2
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
data class ModalBottomSheetFunctions(
    val sheetState: SheetState,
    val coroutine: CoroutineScope
) {
    var attachment: Attachment2? = null
}
