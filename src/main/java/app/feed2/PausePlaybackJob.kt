/*
 * If the media service exists, records a pause analytics event, then pauses the player only if it
 * is playing; otherwise nothing happens.
 */
package app.feed2

import tasks.JsonConverter

class PausePlaybackJob(val repository: NewsViewModel) {
    suspend fun run() {
        repository.mediaPlaybackServiceStarter.service?.run {
            analytics.track(
                "listen_article", JsonConverter.toJson(mapOf("actionType" to "pause")))

            player.run {
                if (isPlaying()) {
                    pause()
                }
            }
        }
    }
}
