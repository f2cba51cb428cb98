package app.logging

import timber.log.Timber

/** The app's log, written through Timber; messages may carry format arguments. */
object Logger2 {
    @JvmStatic
    val instance: Logger2
        get() = this

    @JvmStatic fun v(message: String, vararg args: Any?) = Timber.v(message, *args)
    @JvmStatic fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun d(t: Throwable) = Timber.d(t)
    @JvmStatic fun i(message: String, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun w(message: String, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun e(t: Throwable) = Timber.e(t)
    @JvmStatic fun log(message: String, vararg args: Any?) = d(message, *args)
    @JvmStatic fun debug(message: String, vararg args: Any?) = d(message, *args)
    @JvmStatic fun info(message: String, vararg args: Any?) = i(message, *args)
    @JvmStatic fun warn(message: String, vararg args: Any?) = w(message, *args)
    @JvmStatic fun error(message: String, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun error(t: Throwable) = e(t)
}
