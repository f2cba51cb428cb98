package app.feed2

/** Custom actions of the playback notification (MediaPlaybackService lists their action names). */
enum class NotificationAction(val action: String)
