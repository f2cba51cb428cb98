package app.model.response

import kotlinx.serialization.Serializable

/**
 * Every field is optional and defaults to null, so an empty object decodes to an all-null topic.
 */
@Serializable
public data class TopicSharedResponse(
  val heroContentType: String? = null,
  val id: String? = null,
  val lastModified: String? = null,
  val readOnly: Boolean? = null,
  val teasers: List<HeroTeaserSharedResponse>? = null,
  val title: String? = null,
  val topTeaser: HeroTeaserSharedResponse? = null,
  val type: String? = null,
  val layout: String? = null
)
