/*
 * Draws one picture attachment as a square, centre-cropped ImageView inside Compose. On a tap it
 * gathers every image attachment in the adapter's current snapshot and opens them as a gallery
 * positioned at this picture.
 */
package app.activity

import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.data.ImageSource

/**
 * A picture attachment, loaded from its downloaded file or its web address by the holder's image loader; a tap
 * shows the adapter's pictures full screen from this one.
 */
@Composable
fun AttachmentImage(imageSource: ImageSource, holder: ImageAttachmentViewHolder, adapter: AttachmentAdapter) {
    // Rewrites the web address through the formatter and keeps the original address when the
    // formatter returns null. A source without a url stays as it is.
    fun webSource(source: ImageSource) = source.copy(url = source.url?.let { adapter.imageUrlFormatter.toWebUrl(it) ?: it })
    // The downloaded file wins over the web address. When a source has neither, nothing is loaded
    // into the view.
    AndroidView(
        factory = { ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
        update = { view -> webSource(imageSource).let { it.localPath ?: it.url }?.let { holder.imageLoader.loadInto(it, view) } },
        modifier = Modifier.fillMaxWidth().aspectRatio(1f).clickable {
            // Only items whose MIME type starts with "image/" count, so the position below refers
            // to this filtered list.
            val images = adapter.snapshot().items.filter { it.mimeType?.startsWith("image/") == true }.map { it.imageSource }
            // indexOf compares the unrewritten sources by equality and gives -1 if this one is
            // absent. The gallery receives the rewritten addresses.
            adapter.onClickPhotoGallery(images.indexOf(imageSource), images.map(::webSource))
        },
    )
}
