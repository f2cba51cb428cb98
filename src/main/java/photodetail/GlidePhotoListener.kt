package photodetail

import com.bumptech.glide.load.engine.GlideException
import Z5.f_2

class GlidePhotoListener(private val adapter: PhotoGridAdapter, private val position: Int, private val mode: Int) : f_2 {
    /**
     * Both modes mark the image at the captured position as loaded once the resource arrives.
     */
    override fun b(resource: Any, model: Any, target: a6.c_2?, dataSource: H5.a) {
        when(mode){
            0 ->{
                // The position is captured when the load starts, so it may be stale if the list
                // changed since.
                adapter.images[position].loaded = true
            }
            else->{
                adapter.images[position].loaded = true
            }
        }
    }

    /**
     * Returning false leaves failure handling to the default error path.
     */
    override fun g(e: GlideException?, target: a6.c_2): Boolean = false

}
