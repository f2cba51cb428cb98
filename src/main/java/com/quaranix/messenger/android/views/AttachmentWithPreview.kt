/*
 * Shows an attachment with a preview image and handles opening its file. The preview is loaded
 * through a ContactImageLoader into the bound image view. openFilePickerResult downloads a file in
 * the lifecycle owner's scope and hands it to the sharing manager. openLocalFile either opens a
 * cached attachment or asks the transfer manager to download it. The collaborators are set from
 * outside, directly or through the extension setters, and lifecycleOwnerAttachment must be set
 * before openFilePickerResult, since it is lateinit.
 */
package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import app.camera.ViewUtils
import com.bumptech.glide.request.RequestOptions
import com.quaranix.messenger.android.databinding.AttachmentWithPreviewBinding
import app.images.ContactImageLoader
import imaging.ImageTransformations
import app.dispatch.FileOpener as FileSharingManager
import gallery.PhotoDetailListener as OpenImageHandler
import app.websocket.AttachmentManager
import app.websocket.CapabilityCache
import androidx.lifecycle.lifecycleScope
import app.data.Attachment2
import java.io.File
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AttachmentWithPreview(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs, DEFAULT_FLAGS, 0) {
    companion object {
        private const val DEFAULT_FLAGS = 0
    }

    init {
        // This runs before the binding below inflates, so the children are added to a layout that
        // is already vertical.
        orientation = VERTICAL
    }

    val binding = AttachmentWithPreviewBinding.inflate(LayoutInflater.from(context), this, true)

    lateinit var previewManagerAttachment: CapabilityCache
    lateinit var lifecycleOwnerAttachment: LifecycleOwner
    var fileTransferManagerAttachment: AttachmentManager? = null
    var fileSharingManagerAttachment: FileSharingManager? = null

    lateinit var mOpenImageHandler: OpenImageHandler

    fun loadPreview(imageToken: String, imageLoader: ContactImageLoader) {
        // Loads the image for the token with the "L" argument, applies the transformation built
        // from 14 dp and no animation, and puts it straight into the preview image.
        imageLoader.loadBitmapUrl(imageToken, "L")
            .apply(RequestOptions().transform(ImageTransformations.create(ViewUtils.dpToPx(14))))
            .dontAnimate()
            .into(binding.previewImage)
    }

    /** Fetches the playable file behind the preview at [uri] and opens it in a viewer. */
    fun openFilePickerResult(uri: String, imageLoader: ContactImageLoader) {
        // The job belongs to the owner's lifecycleScope, so it is cancelled when that owner is
        // destroyed.
        lifecycleOwnerAttachment.lifecycleScope.launch {
            // The download runs on the IO dispatcher; a null result ends the job without opening
            // anything.
            val file = withContext(Dispatchers.IO) { imageLoader.downloadFile(uri) } ?: return@launch
            fileSharingManagerAttachment?.open(file, URLConnection.guessContentTypeFromName(uri) ?: "video/*")
        }
    }

    /** Opens the attachment's downloaded file, or starts its download when it isn't in the cache yet. */
    fun openLocalFile(attachment: Attachment2) {
        // Without a transfer manager the call does nothing.
        val transfers = fileTransferManagerAttachment ?: return
        val file = File(transfers.getCachedFilePath(attachment))
        // An existing file at the cached path is opened by the attachment itself; otherwise a
        // download is started and nothing is opened now.
        if (file.exists()) fileSharingManagerAttachment?.open(attachment) else transfers.download(attachment)
    }
}

// The row holders set the collaborators through setter calls.
fun AttachmentWithPreview.setFileTransferManagerAttachment(manager: AttachmentManager?) { fileTransferManagerAttachment = manager }
fun AttachmentWithPreview.setFileSharingManagerAttachment(manager: FileSharingManager?) { fileSharingManagerAttachment = manager }
fun AttachmentWithPreview.setLifecycleOwnerAttachment(owner: LifecycleOwner) { lifecycleOwnerAttachment = owner }
fun AttachmentWithPreview.setPreviewManagerAttachment(manager: CapabilityCache) { previewManagerAttachment = manager }
fun AttachmentWithPreview.setMOpenImageHandler(handler: OpenImageHandler) { mOpenImageHandler = handler }
