package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.Serializable

/** Request body of a report of a post or a user: the reason the reporter typed. */
@Serializable
class ReportItemRequest(val reason: String)
