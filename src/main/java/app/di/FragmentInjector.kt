package app.di

import androidx.fragment.app.Fragment
import app.content.TranslationsRepository
import app.continuation.SessionStore
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import login.OnBoardingLoginFragment

/**
 * Fills the @Inject fields of the app's fragments (login.BaseFragment's subclasses) from the
 * component that their activity makes for them. Fragments that hold their own component manager
 * (the dashboard's and the feed host) inject themselves.
 */
object FragmentInjector {

    fun inject(fragment: Fragment) {
        if (fragment is GeneratedComponentManager<*> || fragment.host !is GeneratedComponentManager<*>) return
        val component = FragmentComponentManager(fragment).generatedComponent() as FeedFragmentComponent
        val appComponent = component.appComponent
        when (fragment) {
            is OnBoardingLoginFragment -> {
                fragment.translationsRepository = appComponent.translationsRepository.get() as TranslationsRepository
                fragment.sharedPrefsStorage = appComponent.sharedPrefsStorages.get() as SessionStore
            }
        }
    }
}
