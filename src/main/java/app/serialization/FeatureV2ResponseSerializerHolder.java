/*
 * Supplies the FeatureV2Response serializer by returning the static
 * FeatureV2ResponseSerializer.instance value on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FeatureV2Response;

import kotlinx.serialization.KSerializer;

public final class FeatureV2ResponseSerializerHolder {
    public final KSerializer<FeatureV2Response> serializer() {
        return FeatureV2ResponseSerializer.instance;
    }
}
