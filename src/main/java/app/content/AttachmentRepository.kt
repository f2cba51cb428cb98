/*
 * Exposes a channel's attachments as LiveData of paged lists, built from a DaoQueryFactory that
 * receives this repository along with the channel id. The API, DAO, error handler and scope are
 * public, so that factory can reach them.
 */
package app.content

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.data.Attachment2
import app.errors.ErrorHandler
import app.persistence.dao.AttachmentDao_Impl
import app.persistence.dao.DaoQueryFactory
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlinx.coroutines.CoroutineScope

/** The files and media sent in a channel, paged from the server as the list scrolls. */
class AttachmentRepository(
    val api: CoyoApiInterface,
    val attachmentDao: AttachmentDao_Impl,
    val errorHandler: ErrorHandler,
    val scope: CoroutineScope,
) {
    /**
     * Pages hold 20 items. The cast to a DataSource.Factory of Attachment2 is unchecked, so
     * element types are not verified when the list is built.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAttachmentsForChannel(channelId: String): LiveData<PagedList<Attachment2>> =
        LivePagedListBuilder(DaoQueryFactory(11, this, channelId) as DataSource.Factory<Int, Attachment2>, 20).build()
}
