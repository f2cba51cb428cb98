/*
 * Fieldless singleton form value: any NullValueForm equals any other, hashes to one fixed constant
 * and prints as its class name.
 */
package app.model.response;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class NullValueForm extends FormValue {
    public static final NullValueForm INSTANCE = new NullValueForm();
    /**
     * Built on the first serializer() call; PUBLICATION mode keeps a single stored result even if
     * several threads race to build it.
     */
    public static final Lazy cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ModuleLambda(9));

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return result;
        }
        // Only the type is checked, so an instance other than INSTANCE still compares equal, which
        // the constant hash below stays consistent with.
        if (!(other instanceof NullValueForm)) {
            return false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return 2119811572;
    }

    public final KSerializer<NullValueForm> serializer() {
        return (KSerializer) cachedSerializer.getValue();
    }

    @Override
    public final String toString() {
        return "NullValueForm";
    }
}
