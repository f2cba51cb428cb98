package app.people.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import app.data.Attachment
import kotlinx.coroutines.CoroutineScope

/**
 * Bundles the sheet state with the scope used to launch its show and hide animations.
 */
@OptIn(ExperimentalMaterialApi::class)
data class ModalBottomSheetFunctions(
    val sheetState: ModalBottomSheetState,
    val coroutine: CoroutineScope
) {
    /**
     * Excluded from equals and hashCode, since only constructor properties count.
     */
    var attachment: Attachment? = null
}
