/*
 * Sends each exception two ways: to the app handler first, then out as this LiveData's value.
 */
package cybetor

import androidx.lifecycle.MutableLiveData
import app.errors.ErrorHandler

/** Hands each failure to the app's [ErrorHandler] and posts it, so the screen can show it. */
class ObservedErrorHandler(private val handler: ErrorHandler) : MutableLiveData<Exception?>() {
    fun handle(ex: Exception) {
        handler.handle(ex)
        // postValue works from any thread, and observers get the latest exception on the main
        // thread; several quick posts may reach them as one.
        postValue(ex)
    }
}
