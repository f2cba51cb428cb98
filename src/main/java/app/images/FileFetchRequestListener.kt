package app.images

import app.dispatch.ObserverAdapter
import app.actions.PreviewViewModel

import Z5.f_2

import a6.c_2

import android.graphics.drawable.Drawable

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.n0_2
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
) : f_2<Drawable> {

    override fun b(resource: Drawable, model: Any, target: c_2<Drawable>, dataSource: H5.a) { }

    /**
     * Without a file id there is no status to wait for, so the same request is retried against the
     * same target right away.
     */
    override fun g(e: GlideException?, target: c_2<Drawable>): Boolean {
        if (fileId == null) {
            requestBuilder?.J(target, null, requestBuilder, d6.f_2.a)

            return true
        }

        // Request the preview status if it is not known yet, then retry once it arrives
        val previewStatusData = viewModel.previewStatuses
        val currentMap = previewStatusData.d()
        // The status is fetched only when the map has no entry for this file, so repeated failures
        // do not send duplicate requests.
        if (currentMap == null || !currentMap.containsKey(fileId)) {
            viewModel.viewModelScope.launch {
                viewModel.getPreviewStatus(senderId, fileId)
            }
        }

        // The observer is bound to the lifecycle owner and retries on every update that contains
        // the file id, not just the first one.
        n0_2.e(previewStatusData).e(lifecycleOwner, ObserverAdapter { previewStatuses ->
            if (previewStatuses.contains(fileId)) {
                requestBuilder?.J(target, null, requestBuilder, d6.f_2.a)
            }
        })

        return true
    }
}
