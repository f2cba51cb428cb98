/*
 * A type with no state, read and written as an empty object through MessageActionSerializer.
 */
package app.model.response

import kotlinx.serialization.KSerializer

/**
 * An action offered on a shared-model message; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable(with = MessageActionSerializer::class)
class MessageAction {
    companion object {
    }
}
