/*
 * Remembers only the latest request path, because each call overwrites the previous one.
 */
package app.di2

import crash.CrashProxy

/** Keeps the path of the last request sent, for the crash report that the proxy makes. */
class LastRequestListener(val crashProxy: CrashProxy) {
    /**
     * Volatile so that other threads read the latest path.
     */
    @Volatile
    var lastRequest: String? = null

    fun onRequest(path: String) {
        lastRequest = path
    }
}
