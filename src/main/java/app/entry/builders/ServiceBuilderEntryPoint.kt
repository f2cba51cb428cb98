package app.entry.builders

// Implemented by the app component: service components are built from it.
interface ServiceBuilderEntryPoint : dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint
