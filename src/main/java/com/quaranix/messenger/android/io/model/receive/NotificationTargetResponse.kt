package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The target a notification points at (a JSON column of table notification).
 * Server data that no code of the app reads; its fields are not known, so it holds none.
 */
@Serializable
class NotificationTargetResponse
