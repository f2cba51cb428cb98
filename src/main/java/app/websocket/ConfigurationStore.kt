package app.websocket

import android.content.SharedPreferences

// The server configuration store, made once by the app component and held by the application: the
// tenant's switches are read from the app's stored preferences.
class ConfigurationStore(val preferences: SharedPreferences)
