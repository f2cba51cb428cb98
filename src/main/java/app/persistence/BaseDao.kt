package app.persistence

/**
 * Writes that every DAO of the app's databases offers for its entity: inserts that leave an
 * existing row alone (giving -1 for it), updates, and the upserts built from the two.
 */
abstract class BaseDao<T> {
    abstract fun insertAndReturnId(item: T): Long

    abstract fun insertAndReturnIds(items: List<T>): List<Long?>

    abstract fun update(item: T)

    abstract fun updateAll(item: ArrayList<T>)

    /** Inserts the item, or updates its row where it is there already. */
    open fun insertAndReturnEntity(item: T): T {
        if (insertAndReturnId(item) == -1L) update(item)
        return item
    }

    /** Inserts the items, and updates the rows of those that are there already. */
    open fun upsertAll(items: List<T>): List<T> {
        val ids = insertAndReturnIds(items)
        val present = items.filterIndexed { index, _ -> ids[index] == -1L }
        if (present.isNotEmpty()) updateAll(ArrayList(present))
        return items
    }
}
