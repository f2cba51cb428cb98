// Stand-in for androidx.recyclerview:recyclerview-selection (not served by Maven Central):
// names the key type of a selection.
package androidx.recyclerview.selection

/**
 * Holds a type; the library's also saves selections.
 */
class StorageStrategy<K : Any> private constructor(val type: Class<K>) {
    companion object {
        @JvmStatic fun createStringStorage(): StorageStrategy<String> = StorageStrategy(String::class.java)
    }
}
