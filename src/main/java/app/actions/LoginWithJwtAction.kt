/*
 * Opens a link with the session user's id and a newly requested token appended as query
 * parameters. It falls back to the bare link when the token request fails or throws.
 */
package app.actions

import app.camera.appendQueryParam
import app.ui.bodyOf
import com.quaranix.messenger.android.io.model.receive.JwtResponse
import kotlinx.coroutines.withContext

class LoginWithJwtAction(
    private val link: String,
    private val viewModel: ChannelGroupDetailsViewModel
) {
    suspend operator fun invoke() {
        val navigator = viewModel.navigator
        try {
            val res = withContext(viewModel.ioContext) { RequestMagicLinkAction(viewModel).invoke() }
            if (res.status.isSuccessful) {
                // A missing body or token gives a null secret, and that null is still passed to
                // appendQueryParam.
                val secret = res.bodyOf<JwtResponse>()?.token
                val url = link.appendQueryParam("userId", viewModel.session.userId)
                    .appendQueryParam("secret", secret)

                navigator.openSecureUrl(url)
            } else {
                // Without a token the link is opened unauthenticated
                navigator.openPlainUrl(link)
            }
        } catch (e: Exception) {
            // The link is opened before the error is posted, so the user still reaches it.
            navigator.openPlainUrl(link)
            viewModel.errors.post(e)
        }
    }
}
