package app.util

import retrofit2.Response

/** Whether the server answered with a success code. */
fun Response<*>.isSuccess(): Boolean = isSuccessful
