/*
 * Connects a fragment to the graph: the Builder collects the fragment, build() pairs it with the
 * app and activity components, and Hilt asks the result for the fragment's view-model factory,
 * which is the activity component's.
 */
package app.di

import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.internal.GeneratedComponent
import g6.ActivityComponentImpl

/**
 * The component Hilt's FragmentComponentManager builds for a fragment: the app component and the
 * component of the fragment's activity, whose providers hand the fragment its factories.
 */
class FeedFragmentComponent(
    @JvmField val appComponent: AppComponent,
    @JvmField val fragmentModule: ActivityComponentImpl,
    @JvmField val fragment: Fragment,
) : FragmentComponent, GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint {

    /** The fragment's view models come from its activity's factory (Hilt's view-model map). */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        fragmentModule.hiltInternalFactoryFactory

    /** The builder an activity's component hands out (its fragmentComponentBuilder()). */
    class Builder(
        private val appComponent: AppComponent,
        private val activityComponent: ActivityComponentImpl,
    ) : FragmentComponentBuilder {
        /**
         * Stays null until fragment() is called.
         */
        private var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder = apply { this.fragment = fragment }

        /**
         * Calling build() before fragment() throws IllegalStateException with "fragment not set";
         * a repeated fragment() keeps the last one, and each build() makes a new component.
         */
        override fun build(): FragmentComponent =
            FeedFragmentComponent(appComponent, activityComponent, checkNotNull(fragment) { "fragment not set" })
    }
}
