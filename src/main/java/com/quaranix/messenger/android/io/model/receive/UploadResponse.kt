package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The server's answer to a file upload: the uid of the stored file (the upload manager keeps it
 * as the upload's serverUid).
 */
@Serializable
class UploadResponse(val uid: String? = null)
