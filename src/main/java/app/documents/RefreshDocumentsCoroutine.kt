package app.documents

import app.contacts.BaseMessageLoader

internal suspend fun refreshDocumentsCoroutine(viewModel: DocumentsViewModel, id: DocumentFileId) {
    viewModel.loadingState.value = BaseMessageLoader.LOADING
    val repository = viewModel.repository
    // The page to request follows from the number of files already stored for this folder
    val count = repository.fileDetailsDao.countFiles(id.senderId, id.fileId)
    // With 30 files per page, 65 stored files gives page 2.
    repository.refreshDocuments(id.senderId, id.fileId, count / 30, false)
    viewModel.loadingState.value = BaseMessageLoader.DONE
}
