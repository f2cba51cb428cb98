/*
 * Supplies the kotlinx KSerializer for CreateTimelinePostRequest, obtained through its
 * serializer's companion getInstance accessor.
 */
package app.io.serializers;

import app.data.request.CreateTimelinePostRequest;

import kotlinx.serialization.KSerializer;

public final class CreateTimelinePostRequestSerializers {
    public final KSerializer<CreateTimelinePostRequest> serializer() {
        return CreateTimelinePostRequestSerializer.Companion.getInstance();
    }
}
