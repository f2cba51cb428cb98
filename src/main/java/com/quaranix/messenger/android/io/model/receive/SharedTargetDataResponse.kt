package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The shared target data of a saved bookmark (a JSON column of table bookmarkItems).
 * Server data that no code of the app reads; its fields are not known, so it holds none.
 */
@Serializable
class SharedTargetDataResponse
