package app.serialization

import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.EnumSerializer

/**
 * Serializer for PreviewStatus, by the constants' names.
 */
object PreviewStatusSerializer : KSerializer<PreviewStatus> by EnumSerializer("com.quaranix.messenger.android.io.model.receive.PreviewStatus", PreviewStatus.values())
