/*
 * Builds one object, on first use, for LikesFragment's lazies, chosen by mode: 0 gives the list
 * adapter, 1 the layout manager, and any other value a navigator. It reads the fragment's injected
 * fields and context, so it has to run after attach and injection.
 */
package app.likes

import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

internal class LazyProvider(private val fragment: LikesFragment, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when(this.mode) {
            0 -> run {
                LikesAdapter(fragment.viewLifecycleOwner,
                    fragment.imageLoader,
                    fragment.coroutineContext,
                    fragment.viewModelLazy.value,
                    fragment,
                    fragment.sharedPrefsStorage,
                    fragment.featureManager)
            }
            // A vertical list (the manager's defaults).
            1 -> run { SmootherScrollingLinearLayoutManager(fragment.requireContext()) }
            else -> run { fragment.navigatorFactory.create(fragment.requireActivity()) }
        }
    }
}
