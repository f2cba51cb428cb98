package app.concurrency

import kotlin.coroutines.CoroutineContext

/** The coroutine context (dispatcher) that the app component hands its repositories. */
typealias AppCoroutineContext = CoroutineContext
