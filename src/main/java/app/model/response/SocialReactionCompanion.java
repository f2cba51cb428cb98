/*
 * Supplies the shared SocialReactionSerializer instance as the serializer for SocialReaction
 * values.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class SocialReactionCompanion {
    public final KSerializer<SocialReaction> serializer() {
        return SocialReactionSerializer.INSTANCE;
    }
}
