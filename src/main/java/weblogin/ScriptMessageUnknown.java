/*
 * Singleton message without fields. Its lazily created object serializer decodes every payload to
 * INSTANCE, so one object represents every unknown script message.
 */
package weblogin;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

@Serializable
public final class ScriptMessageUnknown extends WebLoginMessage {
    /**
     * Private so that INSTANCE stays the only instance, which the object serializer that
     * serializerLazy builds returns.
     */
    private ScriptMessageUnknown() {}

    /**
     * Relies on serializerLazy always holding an ObjectSerializer over INSTANCE, which makes the
     * unchecked cast hold.
     */
    public final KSerializer<ScriptMessageUnknown> serializer() {
        return (KSerializer) serializerLazy.getValue();
    }

    /**
     * Declared before serializerLazy, and read by its lambda only when the serializer is first
     * requested.
     */
    public static final ScriptMessageUnknown INSTANCE = new ScriptMessageUnknown();
    /**
     * With PUBLICATION mode, concurrent first calls may each build a serializer, but only one is
     * kept and returned afterwards.
     */
    public static final Lazy serializerLazy =
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    () -> new ObjectSerializer<>(
                            "com.quaranix.messenger.android.feature.onboard.weblogin.ScriptMessage.Unknown", INSTANCE, new Annotation[] {}));
}
