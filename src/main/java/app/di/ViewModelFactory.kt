/*
 * Resolves each requested view model through ViewModelBindings, using the AppComponent of the
 * Hilt-generated application found in the creation extras.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.internal.GeneratedComponentManager

/** Makes the app graph's view models (ViewModelBindings) for a screen's store. */
class ViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The cast fails with ClassCastException unless the application is a Hilt-generated
        // component manager.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as GeneratedComponentManager<*>
        val app = application.generatedComponent() as AppComponent
        // A null from ViewModelBindings means the class has no binding, which is reported as
        // IllegalArgumentException.
        return (ViewModelBindings.create(modelClass, app, extras.createSavedStateHandle())
            ?: throw IllegalArgumentException("No view model ${modelClass.name} in the app graph")) as T
    }
}
