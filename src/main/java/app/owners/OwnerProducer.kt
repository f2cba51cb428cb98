/*
 * Because the fragment is the owner, its view models are kept as long as the fragment and are not
 * shared with the activity.
 */
package app.owners

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/** The owner of a fragment's `by viewModels()` store: the fragment itself ([kind] is not read). */
class OwnerProducer(private val fragment: Fragment, private val kind: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}
