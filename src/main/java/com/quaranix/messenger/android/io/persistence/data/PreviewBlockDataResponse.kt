/*
 * Serializable preview payload that wraps a required PreviewBlockMetaResponse under the meta
 * field.
 */
package com.quaranix.messenger.android.io.persistence.data

import app.data.PreviewBlockMetaResponse
import kotlinx.serialization.Serializable

@Serializable
data class PreviewBlockDataResponse(
    val meta: PreviewBlockMetaResponse
) : ContentBlockDataResponse()
