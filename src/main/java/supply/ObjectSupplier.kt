/*
 * Has one method: get returns a non-null Any, and the interface fixes no type or caching.
 */
package supply

/** Supplies a value. */
interface ObjectSupplier {
    fun get(): Any
}
