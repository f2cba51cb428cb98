/*
 * Exposes a Retrofit response to RxJava chains as a Single that either emits the body or fails.
 */
package app.api

import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response

/**
 * Turns a Retrofit response into its body, or into an error when the call failed or gave no body.
 */
object ResponseMapper {
    @JvmStatic
    fun <T : Any> flatMap(response: Response<T>): Single<T> {
        val body = response.body()
        // A successful response with a null body, such as HTTP 204, still fails with
        // HttpException.
        return if (response.isSuccessful && body != null) Single.just(body) else Single.error(HttpException(response))
    }
}
