package app.form

/**
 * Something that carries the id of an update.
 */
interface UpdatableEntry {
    /**
     * Ids are primitive longs, so an implementation can never return null.
     */
    val updatedId: Long
}
