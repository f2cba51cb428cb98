// Stand-in for androidx.recyclerview:recyclerview-selection (not served by Maven Central):
// maps adapter positions to selection keys and back.
package androidx.recyclerview.selection

/**
 * Any scope passes; the library's constructor checks it.
 */
abstract class ItemKeyProvider<K : Any>(val scope: Int) {
    abstract fun getKey(position: Int): K?
    abstract fun getPosition(key: K): Int

    companion object {
        const val SCOPE_MAPPED = 0
    }
}
