package app.data

/** One span of time the app was in use (table time_tracking); an id of 0 lets SQLite assign one. */
data class TimeTrackingRecord(
    val startTime: Long,
    val endTime: Long,
    val id: Int = 0,
)
