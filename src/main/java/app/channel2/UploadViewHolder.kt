package app.channel2

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.data.FileUpload
import androidx.lifecycle.Observer
import app.websocket.UploadManager
import com.quaranix.messenger.android.io.model.UploadState

/**
 * Base holder for pending uploads that shows upload progress for one FileUpload.
 */
internal abstract class UploadViewHolder(view: View, val lifecycleOwner: LifecycleOwner,
                                         val fileUploader: UploadManager)
    : RecyclerView.ViewHolder(view) {

    abstract fun bindUpload(upload: FileUpload)

    fun updateProgress(upload: FileUpload, progressBarContainer: ViewGroup, progressBar: ProgressBar) {
        // Every state but UPLOADING hides the bar; each of those states is listed.
        when (upload.uploadState) {

            UploadState.WAITING, UploadState.QUEUED, UploadState.COPIED,
            UploadState.UPLOADED, UploadState.ERROR -> {
                progressBarContainer.visibility = View.GONE
            }

            UploadState.UPLOADING -> {
                progressBarContainer.visibility = View.VISIBLE
                // Each bind while uploading adds one more observer to the same upload without
                // removing the old one, and does nothing when no live data is returned.
                fileUploader.getUploadLiveData(upload.id)?.observe(
                    lifecycleOwner,
                    Observer<Any?> { percent ->
                        progressBar.progress = percent as Int
                    })
            }
        }
    }
}
