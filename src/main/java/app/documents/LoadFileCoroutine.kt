/*
 * Fetches a file's details from the server and stores them locally through the repository, setting
 * loadingState to LOADING before the call and to DONE once fetchAndStore returns.
 */
package app.documents

import app.contacts.BaseMessageLoader

internal suspend fun loadFileCoroutine(viewModel: DocumentsViewModel, id: DocumentFileId) {
    viewModel.loadingState.value = BaseMessageLoader.LOADING
    viewModel.repository.fetchAndStore(
        {
            id.let {
                it.fileId.let { it1 -> viewModel.repository.fetchFileDetailsRemote(it.senderId, it1) }
            }
        },
        { details ->
            id.let {
                it.fileId.let { it1 -> viewModel.repository.storeFileDetailsLocal(it.senderId, it1, details) }
            }
        }
    )
    viewModel.loadingState.value = BaseMessageLoader.DONE
}
