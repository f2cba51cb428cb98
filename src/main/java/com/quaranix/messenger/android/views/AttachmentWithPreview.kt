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
import sharing.FileSharingManager
import viewer.OpenImageHandler
import app.websocket.AttachmentManager
import app.websocket.CapabilityCache

class AttachmentWithPreview(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs, DEFAULT_FLAGS, 0) {
    companion object {
        private const val DEFAULT_FLAGS = 0
    }

    init {
        orientation = VERTICAL
    }

    val binding = AttachmentWithPreviewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These lateinit fields must be assigned by the owner before use; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var previewManagerAttachment: CapabilityCache
    lateinit var lifecycleOwnerAttachment: LifecycleOwner
    var fileTransferManagerAttachment: AttachmentManager? = null
    var fileSharingManagerAttachment: FileSharingManager? = null

    lateinit var mOpenImageHandler: OpenImageHandler

    /**
     * The token is passed to the loader with size "L"; corners are shaped by a 14 dp transform,
     * and dontAnimate stops a fade when a recycled view is refilled.
     */
    fun loadPreview(imageToken: String, imageLoader: ContactImageLoader) {
        imageLoader.loadBitmapUrl(imageToken, "L")
            .apply(RequestOptions().transform(ImageTransformations.create(ViewUtils.dpToPx(14))))
            .dontAnimate()
            .into(binding.previewImage)
    }
}
