package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The user's time-off balance; no code of the app reads its fields, so it holds none.
 */
@Serializable
class TimeOffBalanceResponse
