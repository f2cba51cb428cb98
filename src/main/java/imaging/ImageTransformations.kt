package imaging

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.MultiTransformation

/** Shapes of loaded images. */
object ImageTransformations {
    /** Crops the image to its view and rounds its corners by [radius] pixels. */
    fun create(radius: Int): Transformation<Bitmap> = MultiTransformation(CenterCrop(), RoundedCorners(radius))
}
