package app.network

import retrofit2.Response

/** The body of a successful response; null for a failed one or an empty body. */
fun <T> Response<T>.bodyOrNull(): T? = if (isSuccessful) body() else null
