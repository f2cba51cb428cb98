/*
 * Supplies the StoryTargetItemResponse serializer by returning the static
 * StoryTargetItemResponseSerializer.instance value rather than building one.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse;

import kotlinx.serialization.KSerializer;

public final class StoryTargetItemResponseSerializerHolder {
    public final KSerializer<StoryTargetItemResponse> serializer() {
        return StoryTargetItemResponseSerializer.instance;
    }
}
