package app.sharereceiver

import app.attachments.AttachmentAction
import app.attachments.AttachmentDaoCallback
import g7.i_2
import io.ktor.client.plugins.websocket.c_2
import j4.K0_2
import md.h_2
import rd.x_2

class PendingUploadsCleanerJob(
    private val viewModel: ShareReceiverViewModel
) {
    operator fun invoke() {
        viewModel.run {
            pendingUploads.values.onEach {
                // Each upload is cancelled before its attachment record is deleted on the DAO
                // scheduler.
                fileUploader.cancelUpload(it)
                val dao = attachmentDaoWrapper
                val deletion = x_2(AttachmentAction(dao, it, 0)).k(dao.scheduler)
                deletion.a(h_2(K0_2(c_2(9), 6), i_2(AttachmentDaoCallback(dao, 4), 20)))
            }

            // The map is cleared only after the loop, so onEach never walks a map that is being
            // modified.
            pendingUploads.clear()
        }
    }
}
