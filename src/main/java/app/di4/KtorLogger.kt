/*
 * Routes Ktor HTTP log messages to Kermit debug output under a fixed tag.
 */
package app.di4

import co.touchlab.kermit.Logger as KermitLogger
import io.ktor.client.plugins.logging.Logger

class KtorLogger : Logger {
    override fun log(message: String) {
        KermitLogger.d(message, tag = "KMP_HTTP_client")
    }
}
