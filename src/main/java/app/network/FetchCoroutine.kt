/*
 * Suspending function value that calls a on its T_2 receiver with the stored url and d_2(client,
 * 3).
 */
package app.network

import w4.I_2
import w4.T_2
import A6.d_2

class FetchCoroutine(private val url: String, private val client: I_2): suspend (T_2) -> Any? {
    override suspend fun invoke(value: T_2): Any? {
        return with(value) {
            a(url, d_2(client, 3))
        }
    }
}
