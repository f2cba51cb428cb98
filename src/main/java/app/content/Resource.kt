/*
 * Four load states share the data and message fields; SuccessState never carries a message, and
 * ErrorState takes its message before its optional data.
 */
package app.content

/** State of a load as the screens show it: its data so far and, for a failure, the message. */
sealed class Resource<T>(val data: T?, val message: String?)

class SuccessState<T>(data: T?) : Resource<T>(data, null)

class ErrorState<T>(message: String?, data: T? = null) : Resource<T>(data, message)

class Loading<T>(data: T? = null, message: String? = null) : Resource<T>(data, message)

class EmptyState<T>(data: T? = null, message: String? = null) : Resource<T>(data, message)
