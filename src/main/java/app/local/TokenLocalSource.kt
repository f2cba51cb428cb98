package app.local

import app.notification.settings.LocalStorage

/** The form app's local store; Koin binds it as the LocalStorage the create-post providers get. */
class TokenLocalSource : LocalStorage
