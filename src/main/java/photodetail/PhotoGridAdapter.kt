/*
 * RecyclerView adapter that shows the ImageSource entries in images, one PhotoViewHolder per
 * entry. On bind it picks a Glide load per entry. A local path wins over any URL, a remote GIF
 * loads through loadAttachmentImage, and other remote images load through a timestamped, formatted
 * URL. Remote loads show a white spinner and attach a GlidePhotoListener, which sets the entry's
 * loaded flag. Callers fill images directly.
 */
package photodetail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import activity.PhotoClickListener
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.camera.AttachmentImageUrlFormatter
import app.data.ImageSource
import app.images.ContactImageLoader
import com.quaranix.messenger.android.databinding.ItemPhotoDetailBinding

class PhotoGridAdapter(
    val imageLoader: ContactImageLoader,
    val attachmentsImageUrlFormatter: AttachmentImageUrlFormatter,
    val onImageClickListener: ImageClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Read by position in both getItemCount and binding, so changes to it need a matching notify
   * call on the adapter.
   */
  val images: ArrayList<ImageSource> = ArrayList()

  override fun getItemCount(): Int = images.size

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
    val holder = viewHolder as PhotoViewHolder

    val image = images[i]
    val binding = holder.binding
    val adapter = holder.adapter
    val loader = adapter.imageLoader
    val mimeType = image.mimeType
    var url = image.url
    val localPath = image.localPath
    var timestampedUrl: String = ""

    // Only the exact MIME string image/gif takes this path; any other or null type goes to the
    // branches below.
    if (mimeType == "image/gif") {
      if (localPath != null) {
        loader.loadLocalFile(localPath).into(binding.imageView)
      } else {
        if (url == null) url = ""
        val view = binding.imageView
        // Captured at bind time so the listener flags the entry this holder was bound to.
        val adapterPosition = holder.bindingAdapterPosition
        if (view.context != null) {
          val progressDrawable = CircularProgressDrawable(view.context)
          progressDrawable.strokeWidth = 5.0f
          progressDrawable.centerRadius = 70.0f
          progressDrawable.setColorSchemeColors(Color.WHITE)
          progressDrawable.start()
          loader.loadAttachmentImage(url, "").placeholder(progressDrawable).listener(GlidePhotoListener(adapter, adapterPosition, 0)).into(view)
        }
      }
    } else if (localPath != null) {
      loader.loadLocalFile(localPath).into(binding.imageView)
    } else {
      // For url a.jpg and timestamp 5 this gives a.jpg?timestamp=5, which the formatter then turns
      // into the final address.
      val newTimestampedUrl: String? = "$url?timestamp=${image.timestamp}"
      if (newTimestampedUrl != null) timestampedUrl = newTimestampedUrl
      val view = binding.imageView
      val adapterPosition = holder.bindingAdapterPosition
      val context = view.context
      if (context != null) {
        val progressDrawable = CircularProgressDrawable(context)
        progressDrawable.strokeWidth = 5.0f
        progressDrawable.centerRadius = 70.0f
        progressDrawable.setColorSchemeColors(Color.WHITE)
        progressDrawable.start()
        loader.loadUrlWithPlaceholder(adapter.attachmentsImageUrlFormatter.format(timestampedUrl))
            .placeholder(progressDrawable)
            .listener(GlidePhotoListener(adapter, adapterPosition, 1))
            .into(view)
      }
    }

    // Set again on every bind, replacing the listener a recycled view still carries.
    binding.imageView.setOnClickListener(PhotoClickListener(adapter, 11))
  }

  override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
    val binding = ItemPhotoDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return PhotoViewHolder(this, binding)
  }

}
