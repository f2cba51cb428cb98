/*
 * Builds Glide requests for contact avatars, community images and attachments, and shows either an
 * image or a colour and initials fallback in the given views. Remote sources go through the
 * WebUrlResolver and get an imageSize query parameter from appendImageSize, which never replaces a
 * non-blank one, so the first size applied wins. Sources containing org.example.messenger are
 * loaded as local file paths instead. Initials appear either directly, when the URL is blank, or
 * through InitialsFallbackListener when a load fails. downloadToCache and getCacheFile share one
 * file naming scheme under the app cache directory, and the blocking loaders wait on the calling
 * thread.
 */
package app.images

import app.camera.AttachmentImageUrlFormatter
import app.camera.ContactUtils
import app.camera.ViewUtils
import app.camera.WebUrlResolver
import app.data.Community
import app.data.Contact
import app.actions.PreviewViewModel
import app.network.isNetworkAvailable
import app.websocket.CapabilityCache

import timber.log.Timber

import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.Downsampler

import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.load.resource.gif.GifDrawable

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.DecodeFormat

import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlin.concurrent.thread

/**
 * Most loads go through the injected RequestManager; loadCommunity and loadUrlWithPlaceholder
 * build theirs with Glide.with on a context instead.
 */
class ContactImageLoader(
    private val imageUrlFormatter: WebUrlResolver,
    private val attachmentsImageUrlFormatter: AttachmentImageUrlFormatter,
    private val glide: RequestManager,
    private val contactUtils: ContactUtils,
    private val application: Context,
    previewManager: CapabilityCache,
    private val viewmodel: PreviewViewModel
) {
    fun showContactImage(
        contact: Contact,
        contactImage: ImageView?,
        contactInitials: View?,
    ) {
        if (contactImage == null) return
        val imageSourceUrl = contact.profileImageUrl
        val task: RequestBuilder<Drawable>
        // With no URL the image is made INVISIBLE, so it keeps its layout space for the initials
        // view shown in its place, and no request is started.
        if (imageSourceUrl.isNullOrBlank()) {
            contactImage.visibility = ImageView.INVISIBLE
            if (contactInitials != null) {
                contactInitials.visibility = View.VISIBLE
            }
            return
        }
        contactImage.visibility = ImageView.VISIBLE
        if (contactInitials != null) {
            contactInitials.visibility = View.INVISIBLE
        }
        // This bitmap request targets the same view as the drawable request started at the end,
        // and Glide clears an earlier request when a new one is put into the same target.
        val loadImageTask = loadBitmapUrl(imageSourceUrl, "XL")
        loadImageTask.into(contactImage)
        if (imageSourceUrl.contains("org.example.messenger")) {
            task = loadLocalFile(imageSourceUrl)
        } else {
            var imageUri = Uri.parse(imageSourceUrl)
            imageUri = appendImageSize(imageUri, "XL")
            imageUri = appendImageSize(imageUri, "L")
            val imageUrlForGlide = imageUri.toString()
            val loadTask = imageUrlFormatter.toWebUrl(imageUrlForGlide)
            task = glide.load(loadTask).transition(DrawableTransitionOptions.withCrossFade())
                .set(GifOptions.DISABLE_ANIMATION, true)
                .apply(RequestOptions().error(2131231502))
        }
        // Clears the previous picture so a recycled view does not show another contact while
        // loading.
        contactImage.setImageBitmap(null)
        task
            .apply(RequestOptions().dontAnimate())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(contactImage)
    }

    /**
     * Uses the circular path of showImageOrInitials, so the avatar is requested with size M.
     */
    fun showContactAvatar(
        contact: Contact,
        imageView: ImageView?,
        textView: TextView?,
    ) {
        showImageOrInitials(contact.avatarUrl, contact.avatarColor, contact.displayNameInitials, imageView, textView)
    }

    /**
     * Routes a plain colour through Glide so that fallbacks get the same transforms and target
     * handling as real images.
     */
    fun loadColorDrawable(drawable: ColorDrawable): RequestBuilder<Drawable> {
        val requestBuilder = glide
            .`as`(Drawable::class.java)
            .load(drawable)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
        return requestBuilder
    }

    /**
     * Waits on submit().get(), so the caller's thread blocks until the full bitmap is decoded. The
     * url is loaded as given, without toWebUrl. An empty url returns null, as does any exception,
     * including a failed load; the exception is logged.
     */
    fun loadBitmapBlocking(url: String): Bitmap? {
        if (url.isEmpty()) {
            return null
        }
        application.isNetworkAvailable()
        try {
            val requestBuilder: RequestBuilder<Bitmap> = glide
                .`as`(Bitmap::class.java)
                .apply(RequestOptions.decodeTypeOf(Bitmap::class.java))
                .load(url)
            val target = requestBuilder.submit()
            return target.get()
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    /**
     * Rounded-square variant, with a 4 dp corner radius converted to pixels from the view's
     * context. A failing image load is handed to InitialsFallbackListener, which hides the image
     * and shows the initials.
     */
    fun showImageOrColor(
        imageUrl: String?,
        displayNameInitials: String?,
        color: String?,
        imageView: ImageView?,
        textView: TextView?,
    ) {
        if (imageView == null) return
        // DST keeps only the drawable's own pixels, so a tint set on the view does not colour the
        // avatar.
        imageView.imageTintMode = PorterDuff.Mode.DST
        if (imageUrl.isNullOrEmpty()) {
            val context = contactUtils.context
            // An empty colour, or one that Color.parseColor rejects with IllegalArgumentException,
            // falls back to the same app colour resource; "#FF0000" and "red" parse, "blue-ish"
            // falls back.
            val parsedColor = try {
                if (TextUtils.isEmpty(color)) {
                    context.getColor(2131099863)
                } else {
                    Color.parseColor(color)
                }
            } catch (ex: IllegalArgumentException) {
                context.getColor(2131099863)
            }
            loadColorDrawable(ColorDrawable(parsedColor))
                .transform(CenterCrop(), RoundedCorners(ViewUtils.dpToPx(imageView.context, 4)))
                .into(imageView)
            // Without a text view only the colour tile is drawn.
            if (textView == null) return
            textView.visibility = View.VISIBLE
            textView.text = displayNameInitials

        } else {
            // The disk cache is skipped, so each load fetches the source again unless it is still
            // in memory.
            loadImageUrl(imageUrl)
                .transform(
                    CenterCrop(),
                    RoundedCorners(ViewUtils.dpToPx(imageView.context, 4))
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(InitialsFallbackListener(imageView, textView, displayNameInitials))
                .into(imageView)
        }
    }

    /** Fetches [community]'s avatar into the image cache, so its screens show it at once. */
    fun loadCommunity(context: Context, community: Community) {
        val avatar = community.imageUrls?.avatar
        // preload() fetches the image without a target; a null or empty avatar starts nothing.
        if (!avatar.isNullOrEmpty()) Glide.with(context).load(imageUrlFormatter.toWebUrl(avatar)).preload()
    }

    fun loadLocalFile(path: String): RequestBuilder<Drawable> {
        return glide.load("file://$path")
    }

    /**
     * Circular variant of showImageOrColor. Locale.ROOT keeps the uppercase initials independent
     * of the device language.
     */
    fun showImageOrInitials(
        imageSourceUrl: String?,
        color: String?,
        displayNameInitials: String,
        imageView: ImageView?,
        initialsTextView: TextView?,
    ) {
        if (imageView == null) return
        imageView.imageTintMode = PorterDuff.Mode.DST
        val imageSource = imageSourceUrl
        if (imageSource.isNullOrBlank()) {
            if (initialsTextView != null) {
                initialsTextView.text = displayNameInitials.uppercase(Locale.ROOT)
                initialsTextView.visibility = View.VISIBLE
            }
            val context = contactUtils.context
            val parsedColor = try {
                if (TextUtils.isEmpty(color)) {
                    context.getColor(2131099863)
                } else {
                    Color.parseColor(color)
                }

            } catch (ex: IllegalArgumentException) {
                context.getColor(2131099863)
            }
            loadColorDrawable(ColorDrawable(parsedColor))
                .apply(RequestOptions().dontAnimate().circleCrop())
                .into(imageView)
        } else {
            if (initialsTextView != null) {
                initialsTextView.visibility = View.GONE
            }
            // The initials stay hidden even if this load fails; for remote sources the error
            // drawable from loadImageUrl stands in.
            imageView.setImageBitmap(null)
            val loadImageTask: RequestBuilder<Drawable>
            if (imageSource.contains("org.example.messenger")) {
                loadImageTask = loadLocalFile(imageSource)
            } else {
                val sourceUrl = imageSource
                val imageUri = Uri.parse(sourceUrl)
                // Example: .../p.jpg?modified=5 becomes .../p.jpg?modified=5&imageSize=M.
                val imageUri2 = appendImageSize(imageUri, "M")
                val imageUri3 = appendImageSize(imageUri2, "L")
                val sizedUrl = imageUri3.toString()
                loadImageTask = loadImageUrl(sizedUrl)
            }
            loadImageTask
                .apply(RequestOptions().dontAnimate().circleCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
            return
        }
    }

    /**
     * Decodes to an ARGB_8888 Bitmap, with full colour and alpha, for both still images and GIF
     * frames, and skips the disk cache. NoopBitmapRequestListener swallows failures, so no error
     * drawable reaches the target.
     */
    fun loadBitmapUrl(url: String, imageSize: String): RequestBuilder<Bitmap> {
        val requestBuilder = glide.`as`(Bitmap::class.java).apply(RequestOptions.decodeTypeOf(Bitmap::class.java))
            .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        val uri = buildImageUri(url, imageSize)
        val loadedRequest = requestBuilder.load(uri)
        // Resource URIs get the request builder's extra resource handling
        val imageRequestBuilder =
            if (uri != null && ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme) {
                loadedRequest
            } else {
                loadedRequest
            }
        return imageRequestBuilder.addListener(NoopBitmapRequestListener())
    }

    /**
     * If the file named by getCacheFile is absent, fetches the image on a new thread and saves it
     * as a JPEG at quality 100. Nothing is written when the load fails. An existing file is
     * reused, so the image is downloaded again only when its modified parameter changes the file
     * name.
     */
    fun downloadToCache(
        imageSourceUrl: String?,
        id: String,
        subdir: String
    ) {
        if (imageSourceUrl.isNullOrBlank()) {
            return
        }
        val wrapper = ContextWrapper(application)
        val dir = File(wrapper.cacheDir, subdir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val imageFile = getCacheFile(imageSourceUrl, id, subdir)
        if (!imageFile.exists()) {
            if (imageFile.path.contains(id) && imageFile.path.contains(
                    subdir
                )
            ) {
                imageFile.delete()
            }
            thread {
                // Fetch the image in the background and store it as the cached JPEG
                val bitmap = loadBitmapBlocking(imageSourceUrl) ?: return@thread
                // Recomputed from the same inputs, so it names the same file as imageFile.
                FileOutputStream(getCacheFile(imageSourceUrl, id, subdir)).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
            }
        }
    }

    /**
     * Builds cacheDir/subdir/contactId-modified.jpg, where modified is the URL's modified query
     * parameter with path separators replaced so that it stays one name. Example: ?modified=12/3,
     * id c1 and subdir avatars give avatars/c1-12_3.jpg. A missing parameter or null URL puts the
     * text null into the name.
     */
    fun getCacheFile(
        imageSourceUrl: String?,
        contactId: String,
        subdir: String?,
    ): File {
        val modified =
            Uri.parse(imageSourceUrl ?: "").getQueryParameter("modified")
                ?.replace(File.separatorChar, '_')
        val filename: String = subdir + File.separator + contactId + "-" + modified + ".jpg"
        val wrapper = ContextWrapper(application)
        return File(wrapper.cacheDir, filename)
    }

    /**
     * When the load fails, FileFetchRequestListener asks the view model for the file's preview
     * status. It loads the given fallback requestBuilder into the target once that status arrives,
     * or at once when fileId is null.
     */
    fun loadWithFetchListener(
        url: String,
        senderId: String,
        fileId: String?,
        lifecycleOwner: LifecycleOwner,
        requestBuilder: RequestBuilder<Drawable>?
    ): RequestBuilder<Drawable> {
        val imageUrlForGlide = imageUrlFormatter.toWebUrl(url)
        return glide.load(imageUrlForGlide).transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(RequestOptions().placeholder(2131231194).error(2131231194))
            .listener(
                FileFetchRequestListener(
                    fileId,
                    viewmodel,
                    senderId,
                    lifecycleOwner,
                    requestBuilder
                )
            )
    }

    /**
     * Requests a GifDrawable, so only GIF data can decode. The URI is sized by buildImageUri and
     * the disk cache is skipped.
     */
    fun loadAttachmentImage(url: String, imageSize: String): RequestBuilder<GifDrawable> {
        val requestBuilder = glide.`as`(GifDrawable::class.java)
            .apply(RequestOptions.decodeTypeOf(GifDrawable::class.java))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        val uri = buildImageUri(url, imageSize)
        var loadedRequest = requestBuilder.load(uri)
        if (uri != null && ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme) {
            loadedRequest = loadedRequest
        }
        return loadedRequest
    }

    /**
     * Like loadImageUrl but keeps GIF animation and skips the disk cache.
     */
    fun loadAvatarUrl(url: String): RequestBuilder<Drawable> {
        return glide
            .load(imageUrlFormatter.toWebUrl(url))
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(
                RequestOptions().placeholder(2131231194)
                    .error(2131231194)
            )
    }

    /**
     * Loads url as given, without toWebUrl, and through Glide.with(application), so the request is
     * tied to the application rather than the injected RequestManager.
     */
    fun loadUrlWithPlaceholder(url: String): RequestBuilder<Drawable> {
        return Glide.with(application)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(
                RequestOptions().placeholder(
                    2131231194
                )
            )
    }

    /**
     * Resolves url to its web form, then appends imageSize and then L, each only where no
     * non-blank imageSize exists yet. Example: size XL on .../p.jpg gives .../p.jpg?imageSize=XL.
     * L is added only when the first value was blank, such as a string of spaces. An empty
     * imageSize returns the resolved URI unchanged.
     */
    fun buildImageUri(
        url: String,
        imageSize: String
    ): Uri {
        var imageUri = Uri.parse(imageUrlFormatter.toWebUrl(url))

        if (imageSize.isEmpty()) {
            return imageUri
        }

        imageUri = appendImageSize(imageUri, imageSize)
        imageUri = appendImageSize(imageUri, "L")
        return imageUri
    }

    /**
     * Disabled animation means a GIF shows only its first frame.
     */
    fun loadImageUrl(url: String): RequestBuilder<Drawable> {
        return glide
            .load(imageUrlFormatter.toWebUrl(url))
            .transition(DrawableTransitionOptions.withCrossFade())
            .set(GifOptions.DISABLE_ANIMATION, true)
            .apply(
                RequestOptions().placeholder(2131231269)
                    .error(2131231269)
            )
    }

    /**
     * Downloads the image at [url] (in its web form) to Glide's cache and gives the file, or null
     * when the download fails. Blocks until it is done, so call it off the main thread.
     */
    fun downloadFile(url: String): File? =
        try {
            glide.downloadOnly().load(imageUrlFormatter.toWebUrl(url)).submit().get()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }

    companion object {
        // Adds the imageSize query parameter unless the URI already carries one
        @JvmStatic
        fun appendImageSize(
            uri: Uri,
            imageSize: String
        ): Uri {
            // A blank value counts as absent, so ?imageSize= gets a second imageSize parameter
            // appended instead of replaced.
            val currentSize = uri.getQueryParameter("imageSize")
            if (currentSize == null || currentSize.isBlank()) {
                return uri.buildUpon().appendQueryParameter("imageSize", imageSize).build()
            }
            return uri
        }
    }
}
