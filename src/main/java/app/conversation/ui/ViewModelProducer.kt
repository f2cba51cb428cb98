/*
 * Gives a view model lookup one of three activity parts, chosen by kind and cast to T unchecked; a
 * wrong T fails only where the result is used.
 */
package app.conversation.ui

import androidx.activity.ComponentActivity

/**
 * Hands a view model lazy the activity's parts: 0 the factory, 1 the store, any other kind the
 * creation extras.
 */
class ViewModelProducer<T>(private val activity: ComponentActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    } as T
}
