package app.data

/** A timeline item with its attachments and its permissions row, as the timeline queries read it. */
data class ItemUpdateResult(
    @JvmField val item: TimelineItem,
    val attachments: List<Attachment2>,
    val permissions: ItemEntity,
)
