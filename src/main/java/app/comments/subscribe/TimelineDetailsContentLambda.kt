/*
 * Compose glue for the detail screen's media. TimelineDetailsMediaContent draws an ImageGrid of
 * the items and gives it a TimelineDetailsContentLambda, which forwards a tapped index, together
 * with the full item list, to the host activity's onItemClick.
 */
package app.comments.subscribe

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.compose.ImageGrid

class TimelineDetailsContentLambda(
    val fragment: ContactDetailsHost,
    val items: ArrayList<*>
) : (List<*>, Int) -> Unit {

    /**
     * The list the grid passes in is ignored, and the captured items are sent instead.
     */
    override fun invoke(list: List<*>, index: Int) {
        fragment.getTimelineActivity().onItemClick(index, items)
    }

}

class TimelineDetailsMediaContent(
    val items: ArrayList<*>,
    val fragment: ContactDetailsHost
) {

    @Composable
    operator fun invoke() {
        val coilImageLoader = fragment.coilImageLoader
        val imageUrlFormatter = fragment.imageUrlFormatter
        val onItemClick = remember(fragment, items) { TimelineDetailsContentLambda(fragment, items) }
        ImageGrid(
            items,
            coilImageLoader,
            imageUrlFormatter,
            onItemClick
        )
    }

}
