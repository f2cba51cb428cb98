/*
 * Merges two LiveData sources into one, recomputing from both latest values whenever either side
 * emits.
 */
package app.wiki

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The latest values of this and [other], joined by [combiner] whenever either changes; a side
 * that has not emitted yet is passed as null.
 */
fun <A, B, R> LiveData<A>.combine(other: LiveData<B>, combiner: (A?, B?) -> R): LiveData<R> =
    MediatorLiveData<R>().also { result ->
        result.addSource(this) { result.value = combiner(it, other.value) }
        // Each source pairs its new value with the other's current one.
        result.addSource(other) { result.value = combiner(this@combine.value, it) }
    }
