/*
 * Field-less singleton message. Its serializer is a lazily built object serializer that always
 * yields INSTANCE, so every decoded value is this one object.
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
public final class ScriptMessageOnContextLoaded extends WebLoginMessage {
    public final KSerializer<ScriptMessageOnContextLoaded> serializer() {
        // The cast is unchecked; it holds because the factory always builds an ObjectSerializer for
        // INSTANCE.
        return (KSerializer) serializerLazy.getValue();
    }

    /**
     * The value the object serializer hands back on every decode.
     */
    public static final ScriptMessageOnContextLoaded INSTANCE = new ScriptMessageOnContextLoaded();
    /**
     * PUBLICATION mode lets racing threads each run the initializer but publishes one serializer
     * to all readers. The lambda reads INSTANCE only on first use, after static init has set it.
     */
    public static final Lazy serializerLazy =
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    () -> new ObjectSerializer<>(
                            "com.quaranix.messenger.android.feature.onboard.weblogin.ScriptMessage.OnContextLoaded", INSTANCE, new Annotation[] {}));
}
