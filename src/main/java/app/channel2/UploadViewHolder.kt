/*
 * Base for upload rows. Subclasses bind their views in bindUpload and pass their progress views to
 * updateProgress. That method first detaches the row's previous progress observer, then shows the
 * bar only while the upload is UPLOADING, feeding it from the uploader's live data for that upload
 * id.
 */
package app.channel2

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.data.FileUpload
import androidx.lifecycle.Observer
import app.websocket.UploadManager
import com.quaranix.messenger.android.io.model.UploadState

internal abstract class UploadViewHolder(view: View, val lifecycleOwner: LifecycleOwner,
                                         val fileUploader: UploadManager)
    : RecyclerView.ViewHolder(view) {

    /**
     * Together with progressObserver, this records the last subscription so it can be undone when
     * the row is rebound to another upload.
     */
    private var progressLiveData: LiveData<*>? = null
    private var progressObserver: Observer<Any?>? = null

    abstract fun bindUpload(upload: FileUpload)

    fun updateProgress(upload: FileUpload, progressBarContainer: ViewGroup, progressBar: ProgressBar) {
        // Detaching first keeps a recycled row from receiving percentages for an upload it no
        // longer shows.
        progressObserver?.let { progressLiveData?.removeObserver(it) }
        progressLiveData = null
        progressObserver = null
        when (upload.uploadState) {

            // All states other than UPLOADING hide the container; the bar's last progress value is
            // left as it was.
            UploadState.WAITING, UploadState.QUEUED, UploadState.COPIED,
            UploadState.UPLOADED, UploadState.ERROR -> {
                progressBarContainer.visibility = View.GONE
            }

            UploadState.UPLOADING -> {
                progressBarContainer.visibility = View.VISIBLE
                // Each bind while uploading replaces the earlier observer of this row,
                // and does nothing when no live data is returned.
                val observer = Observer<Any?> { percent ->
                    progressBar.progress = percent as Int
                }
                // Values from this live data are cast to Int and written directly to the bar, so a
                // non-Int value would throw.
                val liveData = fileUploader.getUploadLiveData(upload.id)
                liveData?.observe(
                    lifecycleOwner,
                    observer)
                // Both fields are stored even if no live data came back, and the next call then
                // has nothing to remove.
                progressLiveData = liveData
                progressObserver = observer
            }
        }
    }
}
