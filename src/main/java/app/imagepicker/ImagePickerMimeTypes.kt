/*
 * Reads the MIME-type array passed to the picker activity, and uses an empty array when the intent
 * has no extras or no such key.
 */
package app.imagepicker

import android.os.Bundle
import com.github.dhaval2404.imagepicker.ImagePickerActivity

class ImagePickerMimeTypes(activity: ImagePickerActivity) :
    ImagePickerBase(activity) {
    val mimeTypes: Array<String>

    init {
        val bundle = activity.intent.extras ?: Bundle()
        mimeTypes = bundle.getStringArray("extra.mime_types") ?: emptyArray()
    }
}
