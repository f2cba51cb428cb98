package app.base

import androidx.activity.contextaware.OnContextAvailableListener
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The AppCompat base of the app's activities: the content layout comes with the constructor
 * (0 for none, when the screen sets its own content).
 */
open class ChatScreen(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    /** Runs [listener] once the activity has a context, before onCreate (the injectors use it). */
    fun r(listener: OnContextAvailableListener) = addOnContextAvailableListener(listener)

    /** The creation extras the activity's view models get. */
    fun A(): CreationExtras = defaultViewModelCreationExtras

    /** The factory of the activity's view models; subclasses wrap it by overriding this. */
    open fun z(): ViewModelProvider.Factory = super.defaultViewModelProviderFactory

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = z()
}
