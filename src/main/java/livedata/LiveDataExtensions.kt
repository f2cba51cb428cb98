package livedata

import androidx.lifecycle.LiveData
import app.util2.observeForeverOnce

/** Runs [onValue] with the next value the live data holds or emits, then stops observing. */
fun <T> LiveData<T>.observeOnce(onValue: (T) -> Unit) = observeForeverOnce { onValue(it) }
