// Stand-in for androidx.recyclerview:recyclerview-selection (not served by Maven Central):
// the set of selected keys.
package androidx.recyclerview.selection

open class Selection<K : Any> internal constructor() : Iterable<K> {
    internal val keys = LinkedHashSet<K>()

    fun size(): Int = keys.size
    fun isEmpty(): Boolean = keys.isEmpty()
    operator fun contains(key: K?): Boolean = key != null && key in keys
    /**
     * Iterates a copy; the library, its live set.
     */
    override fun iterator(): Iterator<K> = keys.toList().iterator()
}
