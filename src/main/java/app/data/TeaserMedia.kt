package app.data

import kotlinx.serialization.Serializable

/** JSON column model of the timeline/bookmark tables; no code reads its fields. */
@Serializable
class TeaserMedia
