package app.model.response

import kotlinx.serialization.KSerializer

/**
 * An action offered on a shared-model message; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable
class MessageAction {
    companion object {
        fun serializer(): KSerializer<MessageAction> = MessageActionSerializer
    }
}
