package settings.ui

// The app's theme settings, made once by the app component and held by the application.
class ThemeManager
