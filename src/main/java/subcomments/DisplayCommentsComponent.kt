/*
 * Collects a comment list's adapter and lifecycle owner through a builder lambda, with this
 * component as its receiver.
 */
package subcomments

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/** What shows a comment list: its adapter and the lifecycle it follows, set by [setup]. */
class DisplayCommentsComponent(setup: DisplayCommentsComponent.() -> Unit) {
    var adapter: RecyclerView.Adapter<*>? = null
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * The lambda runs as the constructor's last step; both fields stay null unless it assigns
     * them.
     */
    init {
        setup()
    }
}
