/*
 * Declares the factories the activity component hands to screens; all are empty except
 * ViewModelProviderFactory, whose create builds a view-model factory for each fragment.
 */
package app.di

// The factories the activity component hands the screens (g6.IndexedProvider 1, 2, 9, 10, 13;
// ImageLoaderFactory and ViewModelProviderFactory from its own providers); the screens keep them
// and call no member of them, except the view-model factory (ViewModelFactory.kt).

class ViewStateFactory

class RepositoryFactory

class PresenterFactory

class WorkerFactory

class ImageLoaderFactory

class ViewModelProviderFactory {
    /**
     * The view-model factory of a screen's [fragment] that has no arguments of its own: the models'
     * saved state starts from its activity's launch extras.
     */
    fun create(fragment: androidx.fragment.app.Fragment, owner: Any?): androidx.lifecycle.ViewModelProvider.Factory =
        object : androidx.lifecycle.ViewModelProvider.Factory {
            // Each model creation copies the caller's extras and replaces DEFAULT_ARGS_KEY with
            // the activity's intent extras, or an empty Bundle when there are none, before
            // ViewModelFactory runs; requireActivity throws IllegalStateException if the fragment
            // is detached by then.
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T =
                ViewModelFactory().create(modelClass, androidx.lifecycle.viewmodel.MutableCreationExtras(extras).apply {
                    set(androidx.lifecycle.DEFAULT_ARGS_KEY, fragment.requireActivity().intent.extras ?: android.os.Bundle())
                })
        }
}
