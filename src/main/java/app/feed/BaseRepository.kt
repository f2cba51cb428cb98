/*
 * Extension helpers that tap errors without changing the stream: doOnError passes each error to
 * the handler, and the error still reaches the subscriber.
 */
package app.feed

import app.errors.ErrorHandler
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Base of the app's repositories: the failures of their server calls go to the error handler and
 * on to the caller.
 */
abstract class BaseRepository(val errorHandler: ErrorHandler) {

    fun <T : Any> Single<T>.onErrorMap(): Single<T> = doOnError { errorHandler.handle(it) }

    fun Completable.onErrorMap(): Completable = doOnError { errorHandler.handle(it) }
}
