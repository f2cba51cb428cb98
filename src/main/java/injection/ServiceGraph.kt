/*
 * Supplies the Hilt service component, which holds only the app component that services inject
 * from.
 */
package injection

import android.app.Service
import app.di.AppComponent
import app.feed2.MediaPlaybackServiceInjector
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder

/**
 * The component of a service: the services take their fields from the app graph it holds. The
 * app component hands out its builder (Hilt's ServiceComponentManager asks the application's
 * component for serviceComponentBuilder()).
 */
class ServiceGraph(@JvmField val applicationGraph: AppComponent) : ServiceComponent, MediaPlaybackServiceInjector {
    class Builder(private val applicationGraph: AppComponent) : ServiceComponentBuilder {
        /**
         * The service argument is not used, so every service gets the same kind of graph.
         */
        override fun service(service: Service): ServiceComponentBuilder = this

        /**
         * Each build makes a new graph around the one app component.
         */
        override fun build(): ServiceComponent = ServiceGraph(applicationGraph)
    }
}
