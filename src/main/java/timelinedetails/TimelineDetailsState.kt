package timelinedetails

import model.TimelineItemState

/** What the timeline details screen shows: the item, once it is loaded (null before). */
class TimelineDetailsState(val itemState: TimelineItemState?)
