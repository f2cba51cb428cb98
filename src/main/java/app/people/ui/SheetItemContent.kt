/*
 * Draws one row of the sheet list by looking up the paged item at an index and picking a renderer
 * by its runtime type. Launchpad states render through LaunchpadStateHolder; BaseFragment items go
 * to SyncRangeMerger with callbacks that either pass the item to getMutation or store a chosen
 * value in the shared state and then show the bottom sheet.
 */
package app.people.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import app.adapter.LaunchpadStateHolder
import login.BaseFragment
import app.data.Colors
import app.data.LaunchpadState
import app.data.Sheet
import app.ui.SyncRangeMerger
import kotlinx.coroutines.launch

class SheetItemContent(
    val itemSource: LazyPagingItems<*>,
    val sheet: Sheet,
    val callback: () -> Unit,
    val attachment: (Any?) -> Unit,
    val sourceAttachment: Colors,
    val getMutation: (Any?) -> Unit,
    val loadingIndex: ModalBottomSheetFunctions,
    val data: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing LazyPagingItems can trigger a page load; a null placeholder draws nothing, as
        // does an item of any other type.
        when (val item = itemSource[index]) {
            null -> {}
            is LaunchpadState -> {
                LaunchpadStateHolder.Content(item.value)
            }
            is BaseFragment -> {
                val attachmentVal = item.attachment
                val attachmentLambda: () -> Unit = { getMutation(item) }
                // Keeps the chosen value and opens the bottom sheet
                val loadingLambda: (Any?) -> Unit = { value ->
                    data.value = value
                    loadingIndex.coroutine.launch(block = SheetSettleCoroutine(loadingIndex))
                }
                SyncRangeMerger.Content(sheet, attachmentVal, callback, attachment, sourceAttachment, attachmentLambda, loadingLambda)
            }
        }
    }
}
