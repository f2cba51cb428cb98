/*
 * Builds the LazyListScope block a lazy column runs to lay out paged items; each run makes one
 * SheetItemContent and hands it every index to draw.
 */
package app.people.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import app.data.Colors
import app.data.Sheet

// Adds one list entry per paged item
fun SheetBuilder(
    itemSource: LazyPagingItems<*>,
    sheet: Sheet,
    callback: () -> Unit,
    attachment: (Any?) -> Unit,
    sourceAttachment: Colors,
    getMutation: (Any?) -> Unit,
    loadingIndex: ModalBottomSheetFunctions,
    urlPrefix: MutableState<Any?>
): LazyListScope.() -> Unit {
    return {
        val content = SheetItemContent(itemSource, sheet, callback, attachment, sourceAttachment, getMutation, loadingIndex, urlPrefix)
        // Item keys and content types come from the paging library, so rows keep their identity
        // and slot reuse across page loads.
        items(
            count = itemSource.itemCount,
            key = itemSource.itemKey(),
            contentType = itemSource.itemContentType()
        ) { index ->
            content(this, index)
        }
    }
}
