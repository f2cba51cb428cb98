package app.sync

/**
 * The lowest and highest update id of the items synced so far.
 */
data class SyncMarker(val min: Long, val max: Long)
