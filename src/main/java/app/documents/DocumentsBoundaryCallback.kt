package app.documents

import androidx.paging.PagedList
import kotlinx.coroutines.launch

/**
 * Loads more documents from the server when paging hits the end of the local data.
 */
class DocumentsBoundaryCallback(
    private val viewModel: DocumentsViewModel,
    private val id: DocumentFileId?
) : PagedList.BoundaryCallback<DocumentItem>() {

    override fun onItemAtEndLoaded(itemAtEnd: DocumentItem) {
        viewModel.launch {
            // The paged list is built with a null id only when input held null; there is then
            // no folder to refresh from the server.
            id?.let { refreshDocumentsCoroutine(viewModel, it) }
        }
    }
}
