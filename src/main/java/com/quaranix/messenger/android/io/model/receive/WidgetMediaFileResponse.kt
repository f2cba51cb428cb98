package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A file of a media widget; no code of the app reads its fields yet, so it holds none.
 */
@Serializable
class WidgetMediaFileResponse
