package app.websocket

// The app's language settings, made once by the app component and held by the application.
class LanguageManager
