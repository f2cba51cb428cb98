/*
 * After a 100 ms delay, shows the loading indicator only if the id set contains the current
 * channel; a null set hides it.
 */
package app.channel2

import androidx.core.view.isVisible
import kotlinx.coroutines.delay

internal class LoadingIndicatorUpdater(private val fragment: AbstractChatActivity, private val ids: Set<String>?) {
    suspend fun update() {
        delay(100)
        fragment.binding.loadingIndicator.isVisible = ids?.contains(fragment.channelId) ?: false
    }
}
