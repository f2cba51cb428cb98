package com.quaranix.messenger.android.io.network.exceptions

/**
 * The signed-in user must change the password before going on.
 */
class HasToChangePasswordException : Exception("Password change required")
