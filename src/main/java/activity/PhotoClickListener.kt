/*
 * Sends a click to its target according to a kind code, and kinds other than 11 do nothing.
 */
package activity

import android.view.View
import photodetail.PhotoGridAdapter

/** Click handler of the photo screens; kind 11 passes a tap on a photo to its adapter's listener. */
class PhotoClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Any target that isn't a PhotoGridAdapter makes this cast throw.
            11 -> (target as PhotoGridAdapter).onImageClickListener.onImageClick()
        }
    }
}
