package app.modules

// Module instance handed to the app component; its bindings are made by app.di.DependencyProvider.
class ApplicationModule
