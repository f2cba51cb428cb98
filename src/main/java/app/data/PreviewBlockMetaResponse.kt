package app.data

import kotlinx.serialization.Serializable

/**
 * Metadata of a preview block, in PreviewBlockDataResponse.
 */
@Serializable
class PreviewBlockMetaResponse
