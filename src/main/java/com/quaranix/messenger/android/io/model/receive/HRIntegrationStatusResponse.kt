package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Status of the HR integration; no code of the app reads its fields, so it holds none.
 */
@Serializable
class HRIntegrationStatusResponse
