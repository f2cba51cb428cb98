package weblogin;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class ScriptMessageOnContextLoaded extends WebLoginMessage {
    public final KSerializer<ScriptMessageOnContextLoaded> serializer() {
        // The cast is unchecked; it holds because kind 0 always builds an ObjectSerializer for
        // INSTANCE.
        return (KSerializer) serializerLazy.getValue();
    }

    public static final ScriptMessageOnContextLoaded INSTANCE = new ScriptMessageOnContextLoaded();
    /**
     * PUBLICATION may build more than one serializer under contention, but every caller sees the
     * one that was stored first.
     */
    public static final Lazy serializerLazy =
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    new LazySerializerFactory(0));
}
