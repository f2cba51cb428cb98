/*
 * LiveData extensions that hand a single value to an observer and then unregister it: one bound to
 * a lifecycle, one without.
 */
package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeWithOwnerOnce(lifecycleOwner: LifecycleOwner, observer: Observer<in T>) {
    var wrapper: Observer<T>? = null
    // The var lets the lambda refer to itself. The wrapper unregisters before delivering, so the
    // observer gets at most one value even if the callback sets a new one.
    wrapper = Observer { value ->
        removeObserver(wrapper!!)
        observer.onChanged(value)
    }
    // An already stored value is delivered once the owner is at least started, so that stored
    // value may be the one the observer gets.
    observe(lifecycleOwner, wrapper)
}

fun <T> LiveData<T>.observeForeverOnce(observer: Observer<in T>) {
    var wrapper: Observer<T>? = null
    // This applies the same single-delivery rule without a lifecycle, so the wrapper stays
    // registered until a value arrives.
    wrapper = Observer { value ->
        removeObserver(wrapper!!)
        observer.onChanged(value)
    }
    // observeForever delivers any current value at once, in which case the observer never waits
    // for a new one.
    observeForever(wrapper)
}
