package app.local

/** The settings local source of the form app's module; Koin binds it as SessionLocalSource. */
class SettingsLocalSource : SessionLocalSource
