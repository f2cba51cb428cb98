/*
 * A single-method callback, so a lambda can serve as a provider button's listener.
 */
package login

import com.quaranix.messenger.android.io.model.receive.AuthProvider

/** Told when the user taps a login provider's button. */
fun interface AuthProviderClickListener {
    fun onAuthProviderClick(provider: AuthProvider)
}
