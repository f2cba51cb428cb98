/*
 * Glide request listener tied to one adapter position: when the resource arrives it sets that
 * entry's loaded flag, and both modes set the same flag.
 */
package photodetail

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource

class GlidePhotoListener<R : Any>(private val adapter: PhotoGridAdapter, private val position: Int, private val mode: Int) : RequestListener<R> {
    override fun onResourceReady(resource: R, model: Any, target: Target<R>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        when(mode){
            0 ->{
                adapter.images[position].loaded = true
            }
            else->{
                adapter.images[position].loaded = true
            }
        }
        // Returning false lets Glide place the resource into the target itself.
        return false
    }

    /**
     * Returning false leaves failures to Glide's default error handling.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean = false

}
