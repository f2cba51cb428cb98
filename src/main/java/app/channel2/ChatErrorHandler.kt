/*
 * Reports a chat's errors to the app-wide handler and publishes one message resource for the
 * screen to show.
 */
package app.channel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.errors.ErrorHandler
import com.quaranix.messenger.android.R

/** Hands a chat's errors to the app's handler and tells the screen which message to show. */
class ChatErrorHandler(private val appErrorHandler: ErrorHandler) {
    private val mutableErrors = MutableLiveData<Int>()
    val errors: LiveData<Int> get() = mutableErrors

    fun handleError(error: Throwable) {
        appErrorHandler.handle(error)
        // postValue lets background coroutines call this; every error yields the same string.
        mutableErrors.postValue(R.string.chat_error_generic)
    }
}
