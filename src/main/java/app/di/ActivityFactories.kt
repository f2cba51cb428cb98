package app.di

// The factories the activity component hands the screens (g6.IndexedProvider 1, 2, 9, 10, 13;
// ImageLoaderFactory and ViewModelProviderFactory from its own providers); the screens keep them
// and call no member of them, except the view-model factory (ViewModelFactory.kt).

class ViewStateFactory

class RepositoryFactory

class PresenterFactory

class WorkerFactory

class ImageLoaderFactory

class ViewModelProviderFactory
