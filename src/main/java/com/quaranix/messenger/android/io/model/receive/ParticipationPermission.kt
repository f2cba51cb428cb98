package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Who may take part in an event (a JSON column of table event).
 * Server data that no code of the app reads; its fields are not known, so it holds none.
 */
@Serializable
class ParticipationPermission
