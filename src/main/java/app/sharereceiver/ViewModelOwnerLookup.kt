package app.sharereceiver

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelOwnerLookup(val ownerLazy : Lazy<Any>, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when(kind) {
            // Even kinds return the owner's view model store. Odd kinds use its default creation extras
            // when it has a default factory, and otherwise the empty extras.
            0,2,4,6,8,10,12,14,16,18,20,22,24,26,28 -> {
                return (ownerLazy.value as ViewModelStoreOwner).viewModelStore
            }
            else -> {
                return ((ownerLazy.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
    }
}
