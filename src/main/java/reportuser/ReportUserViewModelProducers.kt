/*
 * Supplies the ReportUserActivity's view model factory, store or creation extras as lazy
 * producers, chosen by kind; the cast to T is unchecked.
 */
package reportuser

import com.quaranix.messenger.android.feature.contactdetails.report.ReportUserActivity

/** The view model lazy's producers: kind 0 the factory, 1 the store, any other the creation extras. */
@Suppress("UNCHECKED_CAST")
class ReportUserViewModelProducers<T>(private val activity: ReportUserActivity, private val kind: Int) : () -> T {
    override fun invoke(): T = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    } as T
}
