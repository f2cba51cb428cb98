/*
 * Every default write bottoms out in insertAndReturnId, getItemRowId, insertAndReturnIds or
 * update. The upserts add one rule on top: an id of -1 means the row is already there, so that
 * item is updated instead.
 */
package app.persistence

/**
 * Writes that every DAO of the app's databases offers for its entity: inserts that leave an
 * existing row alone (giving -1 for it), updates, and the upserts built from the two. The DAOs
 * name the same writes differently; each name falls back on the core writes a DAO implements
 * (an insert of one item, under one of its names, or of a list; an update), so a DAO overrides the ones it runs itself.
 */
abstract class BaseDao<T> {
    /**
     * These three defaults call one another in a circle, so a DAO must override at least one of
     * them, or an insert recurses without end.
     */
    open fun insertAndReturnId(item: T): Long = getItemRowId(item)

    open fun getItemRowId(item: T): Long = insertAndReturnIds(listOf(item)).firstOrNull() ?: -1L

    open fun getItemId(item: T): Number = getItemRowId(item)

    open fun insertAndReturnIds(items: List<T>): List<Long?> = items.map { insertAndReturnId(it) }

    /** Updates the item's row; the result is the DAO's own (Unit or the count of rows changed). */
    open fun update(item: T): Any? = throw UnsupportedOperationException("${javaClass.simpleName} updates no rows")

    open fun updateAll(item: ArrayList<T>) {
        item.forEach { update(it) }
    }

    /** Inserts the item, or updates its row where it is there already. */
    open fun insertAndReturnEntity(item: T): T {
        // For example, an insert giving 42 leaves the item as inserted, while one giving -1 runs
        // update on the same item. The item passed in is returned, not one read back.
        if (insertAndReturnId(item) == -1L) update(item)
        return item
    }

    /** Inserts the items, and updates the rows of those that are there already. */
    open fun upsertAll(items: List<T>): List<T> {
        val ids = insertAndReturnIds(items)
        // Ids are matched to items by position: for items a, b, c with ids 5, -1, 7, only b is
        // updated. A null id counts as inserted.
        val present = items.filterIndexed { index, _ -> ids[index] == -1L }
        // All present rows go to updateAll in one list, whose default updates them one by one.
        if (present.isNotEmpty()) updateAll(ArrayList(present))
        return items
    }

    open fun insert(item: T): Any? = insertAndReturnId(item)

    open fun insertAll(item: ArrayList<T>): Any? = insertAndReturnIds(item)

    open fun insertAndReturn(item: T): T = insertAndReturnEntity(item)

    open fun insertAllAndReturn(items: List<T>): List<T?> = upsertAll(items)

    open fun insertAllAndReturnIds(items: List<T>): List<Long?> = insertAndReturnIds(items)

    open fun insertAllReturnIds(items: List<T>): List<Long?> = insertAndReturnIds(items)

    open fun insertListAndReturnIds(items: List<T>): List<Long?> = insertAndReturnIds(items)

    open fun insertAndReturnItem(item: T): T? = insertAndReturn(item)

    open fun insertAndReturnItems(items: List<T>): List<T?> = insertAllAndReturn(items)

    open fun insertAndReturnEntities(items: List<T>): List<T?> = insertAllAndReturn(items)

    open fun upsert(item: T): T = insertAndReturnEntity(item)

    open fun insertListReturning(items: MutableList<T>): List<Long?> = insertAndReturnIds(items)

    open fun insertItem(item: T): Any? = insert(item)

    open fun insertItems(item: ArrayList<T>): Any? = insertAll(item)

    open fun upsertItem(item: T): T? = upsert(item)

    open fun upsertItems(items: List<T>): List<T?>? = insertAllAndReturn(items)

    open fun deleteItems(items: List<T>): List<T?>? = insertAllAndReturn(items)
}
