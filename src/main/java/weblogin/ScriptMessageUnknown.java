package weblogin;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class ScriptMessageUnknown extends WebLoginMessage {
    /**
     * Private so that INSTANCE stays the only instance, which the object serializer built by
     * factory kind 2 returns.
     */
    private ScriptMessageUnknown() {}

    public final KSerializer<ScriptMessageUnknown> serializer() {
        return (KSerializer) serializerLazy.getValue();
    }

    public static final ScriptMessageUnknown INSTANCE = new ScriptMessageUnknown();
    /**
     * PUBLICATION lets racing threads each build a serializer, but only the first one stored is
     * ever returned.
     */
    public static final Lazy serializerLazy =
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    new LazySerializerFactory(2));
}
