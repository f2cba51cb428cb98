package app.entry.builders

// Implemented by the app component: the retained activity components are built from it.
interface ComponentBuilderEntryPoint : dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
