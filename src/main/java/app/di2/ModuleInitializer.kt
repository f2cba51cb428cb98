/*
 * Provides a static initialize entry point that Java can call without the instance.
 */
package app.di2

// Set-up step the application runs while it is injected, before feature access is read.
object ModuleInitializer {
    @JvmStatic
    fun initialize() {
    }
}
