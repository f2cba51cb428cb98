/*
 * Returns the serializer that the base class annotation names.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class WebLoginMessageCompanion {
    public final KSerializer<WebLoginMessage> serializer() {
        return WebLoginMessageSerializer.INSTANCE;
    }
}
