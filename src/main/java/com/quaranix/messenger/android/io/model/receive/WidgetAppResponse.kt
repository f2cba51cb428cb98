package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A file entry of a downloads widget; no code of the app reads its fields, so it holds none.
 */
@Serializable
class WidgetAppResponse
