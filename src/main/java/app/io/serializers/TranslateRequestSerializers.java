/*
 * Supplies the kotlinx KSerializer for TranslateRequest through the static
 * TranslateRequestSerializer instance field.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.TranslateRequest;

import kotlinx.serialization.KSerializer;

public final class TranslateRequestSerializers {
    public final KSerializer<TranslateRequest> serializer() {
        return TranslateRequestSerializer.instance;
    }
}
