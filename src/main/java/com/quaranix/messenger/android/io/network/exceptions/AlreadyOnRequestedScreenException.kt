package com.quaranix.messenger.android.io.network.exceptions

/** A link asked for the screen that is already showing (the user's own timeline). */
class AlreadyOnRequestedScreenException : Exception("Already on the requested screen")
