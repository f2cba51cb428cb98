/*
 * Pages through the rows of a raw query. Loading is handed to rowsTracker, which is built from the
 * watched table names and a reference to the convertRows function.
 */
package app.persistence.dao

internal class RawQueryPagingSource<T : Any>(
    query: w4.I_2,
    converter: EventDao,
    database: androidx.room.RoomDatabase,
    tables: Array<String>,
    mode: Int
) : q4.b2_2<Int, T>() {
    val mode: Int = mode
    val converter: EventDao = converter
    val sourceQuery: w4.I_2 = query
    val database: androidx.room.RoomDatabase = database
    val rowsTracker = B4.h_2(
        tables,
        this,
        B4.l(
            3,
            this,
            RawQueryPagingSource::class.java,
            "convertRows",
            "convertRows(Landroidx/room/RoomRawQuery;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0,
            0
        )
    )

    override suspend fun c(params: q4.W1_2<Int>) = rowsTracker.a(params)

    override fun a(state: q4.c2_2<Int, T>): Int? {
        val anchor: Int? = state.b
        if (anchor != null) {
            // Centres the refresh on the anchor, floored at 0. An anchor of 50 with state.c.d of
            // 20 gives 40, and no anchor gives null.
            return Math.max(0, anchor - state.c.d / 2)
        }
        return null
    }
}
