package com.quaranix.messenger.android.io.network.exceptions

/**
 * The server no longer accepts this app version: the user must update the app.
 */
class AppUpdateForcedException : Exception("App update required")
