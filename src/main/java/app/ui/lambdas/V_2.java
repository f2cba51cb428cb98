/*
 * Each serializer() call returns the static field X_2.a, typed as the KSerializer for W_2.
 */
package app.ui.lambdas;

import kotlinx.serialization.KSerializer;

public final class V_2 {
    public final KSerializer<W_2> serializer() {
        return X_2.a;
    }
}
