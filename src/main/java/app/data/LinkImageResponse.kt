package app.data

import kotlinx.serialization.Serializable

/**
 * Image of a link's metadata, in LinkMetaDataResponse.
 */
@Serializable
class LinkImageResponse
