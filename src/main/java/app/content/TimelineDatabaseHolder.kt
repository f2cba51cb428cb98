/*
 * Pulls file and folder details from the server and writes them into the local file details table.
 * fetchAndStore joins any fetch to any store and sends every failure to the error handler. Storing
 * a folder's details chains into refreshDocuments for its first page, whose rows are filed under
 * that folder.
 */
package app.content

import app.errors.ErrorHandler
import app.persistence.dao.FileDetailsDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.FileDetailsResponse
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The documents of a sender (user, page or community): the server's files and folders, kept in
 * the file_details table that the documents screen reads.
 */
class TimelineDatabaseHolder(
    private val api: CoyoApiInterface,
    val fileDetailsDao: FileDetailsDao,
    private val errorHandler: ErrorHandler,
) {
    /** Fetches a value from the server and stores what came; a failure goes to the error handler. */
    suspend fun <T> fetchAndStore(fetch: suspend () -> T?, store: suspend (T) -> Unit) {
        try {
            // A null from fetch stores nothing and reports no error; fetchFileDetailsRemote gives
            // null for a refused response.
            fetch()?.let { store(it) }
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    /** The server's details of one file, or null when the server refuses them. */
    suspend fun fetchFileDetailsRemote(senderId: String, fileId: String): FileDetailsResponse? =
        api.getFileDetails(senderId, fileId).let { if (it.isSuccessful) it.body() else null }

    /** Stores the details of the file under the id asked for; a folder's first page of files comes with it. */
    suspend fun storeFileDetailsLocal(senderId: String, fileId: String, details: FileDetailsResponse) {
        // The row is keyed by the fileId asked for, not the response's id. The fallback folder
        // passed here is the response's own parentId, so a missing parentId stays null.
        withContext(Dispatchers.IO) { fileDetailsDao.upsert(details.toFileDetails(senderId, details.parentId).copy(id = fileId)) }
        // Page 0 is loaded without replace, so children already stored stay until they are
        // overwritten.
        if (details.folder == true) refreshDocuments(senderId, fileId, 0, false)
    }

    /** Loads one page (30 files) of the folder and stores it; replace forgets the folder's stored files first. */
    suspend fun refreshDocuments(senderId: String, folderId: String, page: Int, replace: Boolean) {
        try {
            val response = api.getFiles(senderId, folderId, page, 30)
            // A response without a body returns before the delete, so a failed page never empties
            // the stored folder.
            val files = response.body()?.content ?: return
            if (replace) fileDetailsDao.deleteFolder(senderId, folderId)
            // Each row's parent falls back to folderId when the server gives none, so the page is
            // listed under the folder asked for.
            withContext(Dispatchers.IO) { fileDetailsDao.upsertAll(files.map { it.toFileDetails(senderId, folderId) }) }
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    /**
     * The nulls and false fill columns that the response doesn't carry; folderId is used only when
     * parentId is null.
     */
    private fun FileDetailsResponse.toFileDetails(senderId: String, folderId: String?) = FileDetails(
        id, senderId, name, displayName, created, modified, typeName, contentType, description, length,
        folder, parentId ?: folderId, appRoot, subscriptionToken, null, commentCount, null, null, false,
        authorName, null,
    )
}
