package app.mappers

import retrofit2.HttpException
import retrofit2.Response

/** The app's mapping steps of a server call, by kind. */
class ErrorMapper(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (kind) {
        // A server answer: its body when it succeeded, else its HTTP error.
        17 -> (value as Response<*>).let { if (it.isSuccessful) it.body() else throw HttpException(it) }
        else -> throw IllegalArgumentException("ErrorMapper kind $kind")
    }
}
