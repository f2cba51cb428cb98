/*
 * Returns the FeatureStates serializer by handing back the static FeatureStatesSerializer.instance
 * value.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FeatureStates;

import kotlinx.serialization.KSerializer;

public final class FeatureStatesSerializerHolder {
    public final KSerializer<FeatureStates> serializer() {
        return FeatureStatesSerializer.instance;
    }
}
