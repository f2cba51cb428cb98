/*
 * Callers must run create in a coroutine, since it can suspend.
 */
package app.imagecache

/**
 * Gives the size that images are decoded and cached at.
 */
interface CacheFactory {
    suspend fun create(): ImageSize
}
