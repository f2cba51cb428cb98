// Stand-in for androidx.lifecycle:lifecycle-reactivestreams (not served by Maven Central): a
// LiveData that follows a Reactive Streams Publisher while it has active observers.
@file:JvmName("LiveDataReactiveStreamsKt")
package androidx.lifecycle

import androidx.arch.core.executor.ArchTaskExecutor
import java.util.concurrent.atomic.AtomicReference
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/** The publisher's items as LiveData: subscribed while observed, cancelled when no longer. */
fun <T> Publisher<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)

object LiveDataReactiveStreams {
    @JvmStatic
    fun <T> fromPublisher(publisher: Publisher<T>): LiveData<T> = PublisherLiveData(publisher)

    private class PublisherLiveData<T>(private val publisher: Publisher<T>) : LiveData<T>() {
        private val current = AtomicReference<ItemSubscriber?>()

        override fun onActive() {
            val subscriber = ItemSubscriber()
            current.set(subscriber)
            publisher.subscribe(subscriber)
        }

        override fun onInactive() {
            current.getAndSet(null)?.cancel()
        }

        inner class ItemSubscriber : Subscriber<T> {
            private val subscription = AtomicReference<Subscription?>()

            override fun onSubscribe(s: Subscription) {
                // Like the library, this takes only the first subscription. This stub also cancels
                // one that arrives after onInactive has dropped this subscriber, where the
                // library's subscriber requests all items regardless.
                if (subscription.compareAndSet(null, s) && current.get() === this) {
                    s.request(Long.MAX_VALUE)
                } else {
                    s.cancel()
                }
            }

            override fun onNext(item: T) {
                postValue(item)
            }

            override fun onError(error: Throwable) {
                current.compareAndSet(this, null)
                // an error has no LiveData value: it is rethrown on the main thread
                ArchTaskExecutor.getInstance().executeOnMainThread {
                    throw RuntimeException("The publisher of a LiveData failed", error)
                }
            }

            override fun onComplete() {
                current.compareAndSet(this, null)
            }

            fun cancel() {
                subscription.getAndSet(null)?.cancel()
            }
        }
    }
}
