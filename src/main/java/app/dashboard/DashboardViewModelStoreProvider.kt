package app.dashboard

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Resolves the view model factory of the owner, falling back to the fragment's default factory. */
class DashboardViewModelStoreProvider(
    val owner: DashboardFragment,
    val viewModelStoreOwner: Lazy<ViewModelStoreOwner>,
    val caseIndex: Int,
) : () -> ViewModelProvider.Factory {
    /**
     * Evaluating viewModelStoreOwner.value initialises the lazy owner; an owner without a default
     * factory falls back to the fragment's one. caseIndex is not read.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return (viewModelStoreOwner.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory ?: owner.defaultViewModelProviderFactory
    }
}
