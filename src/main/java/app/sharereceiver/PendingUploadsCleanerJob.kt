/*
 * Cancels each pending upload in the uploader and in the attachment records, then empties the map.
 */
package app.sharereceiver

class PendingUploadsCleanerJob(
    private val viewModel: ShareReceiverViewModel
) {
    operator fun invoke() {
        viewModel.run {
            pendingUploads.values.onEach {
                fileUploader.cancelUpload(it)
                attachmentDaoWrapper.cancelUpload(it.id)
            }

            pendingUploads.clear()
        }
    }
}
