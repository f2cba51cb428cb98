/*
 * Supplies the kotlinx KSerializer for ShareRequestItemMessage by returning the static
 * ShareRequestItemMessageSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.ShareRequestItemMessage;

import kotlinx.serialization.KSerializer;

public final class ShareRequestItemMessageSerializers {
    public final KSerializer<ShareRequestItemMessage> serializer() {
        return ShareRequestItemMessageSerializer.instance;
    }
}
