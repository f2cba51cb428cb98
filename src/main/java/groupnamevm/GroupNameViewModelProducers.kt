/*
 * Hands the view-model lazy the activity's default factory, store or creation extras, by a fixed
 * kind.
 */
package groupnamevm

import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity

/** What the screen's view model is made from: 0 the factory, 1 the store, 2 the creation extras. */
class GroupNameViewModelProducers<T>(private val activity: GroupNameActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    } as T
}
