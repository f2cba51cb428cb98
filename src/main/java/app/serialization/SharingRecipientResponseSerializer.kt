package app.serialization

import com.quaranix.messenger.android.io.model.receive.SharingRecipientResponse
import kotlinx.serialization.KSerializer

/** Serializer of SharingRecipientResponse, as the plugin makes it; the accessors name it by this class. */
object SharingRecipientResponseSerializer : KSerializer<SharingRecipientResponse> by SharingRecipientResponse.serializer()
