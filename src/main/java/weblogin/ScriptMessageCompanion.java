/*
 * Returns the serializer object for JavaScriptResponse.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class ScriptMessageCompanion {
    public final KSerializer<JavaScriptResponse> serializer() {
        return JavaScriptResponseSerializer.INSTANCE;
    }
}
