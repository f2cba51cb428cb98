package feed

import app.data.TimelineItem

/** One entry of a timeline list: the item it shows. */
class TimelineListItem(val item: TimelineItem)
