package C8

// The observer of the application's lifecycle, made once by the app component and held by the application.
class AppLifecycleObserver
