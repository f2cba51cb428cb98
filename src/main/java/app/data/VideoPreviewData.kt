package app.data

/**
 * The thumbnail of a linked video, by the video's id.
 */
data class VideoPreviewData(
    val id: String,
    val thumbnailUrl: String?,
)
