/*
 * Turns a file identifier into the LiveData that the documents view model observes, choosing the
 * result by kind. Kind 0 starts a remote load of one file's details and returns the local database
 * stream for that file, or a single placeholder when the id is null. Any other kind returns a
 * paged list of the folder's stored files. That list's boundary callback asks for more files once
 * its end is reached.
 */
package app.documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.toLiveData
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class DocumentsDataFactory(
    private val kind: Int,
    private val owner: DocumentsViewModel
) : (DocumentFileId?) -> LiveData<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(id: DocumentFileId?): LiveData<Any?> = when (kind) {
        0 -> {
            // The load runs in viewModelScope, so it is cancelled with the view model, and the
            // returned stream does not wait for it.
            if (id != null) owner.viewModelScope.launch {
                // Only a non-null id is loaded here; a null id is handled by the branch below.
                loadFileCoroutine(owner, id)
            }
            if (id != null) {
                owner.repository.fileDetailsDao.getFileDetails(id.fileId)
                    .distinctUntilChanged()
                    .asLiveData(context = owner.viewModelScope.coroutineContext) as LiveData<Any?>
            } else {
                MutableLiveData<FileDetails?>().apply { postValue(FileDetails.EMPTY) } as LiveData<Any?>
            }
        }
        else -> {
            // A null id makes the query use empty strings for both the sender and the folder.
            val senderId = id?.senderId ?: ""
            val folderId = id?.fileId ?: ""
            owner.repository.fileDetailsDao.getFiles(senderId, folderId)
                .map { DocumentItem(it as FileDetails) }
                .toLiveData(
                    config = owner.pagingConfig,
                    boundaryCallback = DocumentsBoundaryCallback(owner, id)
                ) as LiveData<Any?>
        }
    }
}
