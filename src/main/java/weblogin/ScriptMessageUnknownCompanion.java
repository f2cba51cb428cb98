/*
 * Returns the cached serializer from ScriptMessageUnknown.serializerLazy.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class ScriptMessageUnknownCompanion {
    public final KSerializer<ScriptMessageUnknown> serializer() {
        return (KSerializer) ScriptMessageUnknown.serializerLazy.getValue();
    }
}
