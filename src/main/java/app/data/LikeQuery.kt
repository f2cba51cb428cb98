package app.data

/**
 * The item whose likes are listed: its id and its target type (timeline-item, comment, ...).
 */
data class LikeQuery(
    val targetId: String,
    val targetType: String
)
