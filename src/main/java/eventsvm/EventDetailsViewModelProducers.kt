/*
 * Hands a view-model lazy one of three values from the event details activity, picked by a fixed
 * kind and cast unchecked to the type the caller asks for.
 */
package eventsvm

import com.quaranix.messenger.android.feature.events.EventDetailsActivity

/** The view model lazy's producers: kind 0 the factory, 1 the store, any other the creation extras. */
@Suppress("UNCHECKED_CAST")
class EventDetailsViewModelProducers<T>(private val activity: EventDetailsActivity, private val kind: Int) : () -> T {
    /**
     * Any kind other than 0 or 1 takes the last branch; with erased generics a wrong T fails only
     * where the caller uses the value.
     */
    override fun invoke(): T = when (kind) {
        0 -> activity.z()
        1 -> activity.i()
        else -> activity.A()
    } as T
}
