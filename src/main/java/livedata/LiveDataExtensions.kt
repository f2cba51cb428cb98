package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Runs [onValue] with the next value the live data holds or emits, then stops observing. */
fun <T> LiveData<T>.observeOnce(onValue: (T) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            onValue(value)
        }
    })
}
