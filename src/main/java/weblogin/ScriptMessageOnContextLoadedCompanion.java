/*
 * Returns the cached serializer from ScriptMessageOnContextLoaded.serializerLazy rather than
 * building a new one.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class ScriptMessageOnContextLoadedCompanion {
    public final KSerializer<ScriptMessageOnContextLoaded> serializer() {
        return (KSerializer) ScriptMessageOnContextLoaded.serializerLazy.getValue();
    }
}
