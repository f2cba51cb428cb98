/*
 * Returns a successful ApiResponse's body, which may be null; any other response throws
 * UnsuccessfulRequestException.
 */
package app.bodies

import app.network.ApiResponse
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException

/** The body of a server response that the caller needs: a failed response throws. */
object ResponseUnwrapper {
    @JvmStatic
    fun unwrap(response: ApiResponse<*>): Any? =
        if (response.raw.isSuccessful) response.body else throw UnsuccessfulRequestException
}
