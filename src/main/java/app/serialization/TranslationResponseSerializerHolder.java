/*
 * Supplies the TranslationResponse serializer by returning the static
 * TranslationResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TranslationResponse;

import kotlinx.serialization.KSerializer;

public final class TranslationResponseSerializerHolder {
    public final KSerializer<TranslationResponse> serializer() {
        return TranslationResponseSerializer.instance;
    }
}
