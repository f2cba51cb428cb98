/*
 * LiveData that any thread can publish to through emit.
 */
package app.camera

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Live data that view models publish their screen state and events through.
 */
open class EventSource<T> : MutableLiveData<T>() {
    /** Publishes [value]: at once on the main thread, posted to it from any other thread. */
    fun emit(value: T) {
        // Values posted from background threads are coalesced: several posts before the main
        // thread runs deliver only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
