/*
 * Adds an update method over MutableLiveData.
 */
package app.state

import androidx.lifecycle.MutableLiveData

/** A value that screens observe; [update] sets it. */
class LiveValue<T> : MutableLiveData<T>() {
    /**
     * Main thread only, because it calls setValue.
     */
    fun update(value: T) {
        setValue(value)
    }
}
