/*
 * Wraps a single CompositeDisposable that takes subscriptions from RxJava 2 and RxJava 3. A
 * version 3 subscription goes in as a version 2 Disposable whose action disposes it, so one clear
 * reaches subscriptions from both versions.
 */
package app.disposables

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The subscriptions a view model holds; clear() disposes of all of them and the bag takes new
 * ones afterwards. The number its callers pass names the bag and changes nothing.
 */
class DisposableBag(@Suppress("UNUSED_PARAMETER") kind: Int = 0) {
    private val disposables = CompositeDisposable()

    /**
     * The Boolean is the composite's own answer to add, passed back unchanged.
     */
    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    /** Takes a subscription of RxJava 3 (the view bindings' streams) as well. */
    fun add(disposable: io.reactivex.rxjava3.disposables.Disposable): Boolean =
        disposables.add(io.reactivex.disposables.Disposables.fromAction(disposable::dispose))

    fun clear() = disposables.clear()
}
