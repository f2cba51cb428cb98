package app.images

import app.actions.PreviewViewModel
import app.actions.loadPreviewStatus

import com.bumptech.glide.request.RequestListener

import com.bumptech.glide.request.target.Target

import android.graphics.drawable.Drawable

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.GlideException

import kotlinx.coroutines.launch

class FileFetchRequestListener(
    private val fileId: String?,
    private val viewModel: PreviewViewModel,
    private val senderId: String,
    private val lifecycleOwner: LifecycleOwner,
    private val requestBuilder: RequestBuilder<Drawable>?
) : RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean) = false

    /**
     * Without a file id there is no status to wait for, so the same request is retried against the
     * same target right away.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        if (fileId == null) {
            requestBuilder?.into(target)

            return true
        }

        // Request the preview status if it is not known yet, then retry once it arrives
        val previewStatusData = viewModel.previewStatuses
        val currentMap = previewStatusData.value
        // The status is fetched only when the map has no entry for this file, so repeated failures
        // do not send duplicate requests.
        if (currentMap == null || !currentMap.containsKey(fileId)) {
            viewModel.viewModelScope.launch {
                viewModel.loadPreviewStatus(senderId, fileId)
            }
        }

        // The observer is bound to the lifecycle owner, retries once on the first update that
        // contains the file id and then removes itself; a status already known is not an update.
        val distinctStatusData = previewStatusData.distinctUntilChanged()
        var skipCurrent = currentMap != null && currentMap.containsKey(fileId)
        distinctStatusData.observe(lifecycleOwner, Observer { previewStatuses ->
            if (skipCurrent) {
                skipCurrent = false
                return@Observer
            }
            if (previewStatuses.contains(fileId)) {
                distinctStatusData.removeObservers(lifecycleOwner)
                requestBuilder?.into(target)
            }
        })

        return true
    }
}
