/*
 * Decodes file metadata holding only an optional webViewLink, which is null when absent.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ExternalFileMetaDataResponse(
    val webViewLink: String? = null,
)
