/*
 * A function object that picks the factory only when invoked. It resolves the lazy owner then, and
 * uses the owner's default factory when the owner offers one, else the fragment's own.
 */
package app.factories

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

/** The view-model factory of a fragment's `by viewModels()`: the owner's default factory, else the fragment's ([kind] is not read). */
class FactoryProducer(private val kind: Int, private val fragment: Fragment, private val owner: Lazy<Any>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
