/*
 * Binds one pending image upload row. It loads a preview of the local file, wires the dismiss
 * button to the listener, and leaves progress display to the base class.
 */
package app.channel2

import androidx.lifecycle.LifecycleOwner
import app.R
import app.data.FileUpload
import app.databinding.ImageUploadBinding
import app.images.ContactImageLoader
import app.camera.ViewUtils
import app.websocket.UploadManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

internal class ImageUploadViewHolder(private val imageLoader: ContactImageLoader, lifecycleOwner: LifecycleOwner, private val binding: ImageUploadBinding, private val dismissListener: DismissFileUploadListener,
                                     fileUploader: UploadManager)
    : UploadViewHolder(binding.root, lifecycleOwner, fileUploader) {

    override fun bindUpload(upload: FileUpload) {
        // The image is center-cropped and then given 8 dp rounded corners, converted to pixels.
        // The placeholder shows while loading, and the error drawable shows if the load fails.
        imageLoader.loadLocalFile(upload.localUri)
            .apply(RequestOptions()
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(ViewUtils.dpToPx(8))))
                    .placeholder(R.drawable.ic_image_upload_placeholder)
                    .error(R.drawable.ic_image_upload_error))
            .into(binding.imageUploadPreview)

        // The click handler captures this specific upload, so a rebound row reports its new
        // upload.
        binding.imageUploadDismiss.setOnClickListener {
            dismissListener.dismissFile(upload)
        }

        // This detaches any observer left from the row's previous upload before deciding whether
        // to show progress.
        updateProgress(upload, binding.imageUploadProgressBarContainer, binding.imageUploadProgressBar)
    }
}
