package com.quaranix.messenger.android.io.network.exceptions

/**
 * The signed-in user was deleted on the server.
 */
class UserDeletedException : Exception("User deleted")
