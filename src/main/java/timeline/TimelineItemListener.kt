/*
 * A single callback through which a timeline list reports the chosen item.
 */
package timeline

import feed.TimelineListItem

/** Takes the timeline item that the user picks. */
interface TimelineItemListener {
    fun onItemSelected(timelineItem: TimelineListItem)
}
