/*
 * Returns the sheet's body as a composable that takes the sheet's state and scope, and draws the
 * paged items in an AdapterHost lazy column.
 */
package app.people.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import app.adapter.AdapterHost
import app.data.Colors
import app.data.Sheet

// Content of the bottom sheet: a full-size list of the paged items
fun SheetLayout(
    modifier: Modifier,
    itemSource: LazyPagingItems<*>,
    sheet: Sheet,
    callback: () -> Unit,
    attachment: (Any?) -> Unit,
    sourceAttachment: Colors,
    getMutation: (Any?) -> Unit,
    urlPrefix: MutableState<Any?>
): @Composable (ModalBottomSheetFunctions) -> Unit {
    return { modalBottomSheetFunctions ->
        AdapterHost.LazyColumn(
            modifier = modifier.fillMaxSize(),
            callback = remember(itemSource, sheet, callback, attachment, sourceAttachment, getMutation, modalBottomSheetFunctions) {
                // Remembering the builder keeps the list callback stable across recompositions and
                // rebuilds it only when an argument in the key list changes, such as a new sheet
                // state.
                SheetBuilder(itemSource, sheet, callback, attachment, sourceAttachment, getMutation, modalBottomSheetFunctions, urlPrefix)
            }
        )
    }
}
