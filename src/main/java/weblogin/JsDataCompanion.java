/*
 * Hands out the serializer object for JsData, defined in another package.
 */
package weblogin;

import com.quaranix.messenger.android.feature.onboard.weblogin.JsData;

import kotlinx.serialization.KSerializer;

public final class JsDataCompanion {
    public final KSerializer<JsData> serializer() {
        return JsDataSerializer.INSTANCE;
    }
}
