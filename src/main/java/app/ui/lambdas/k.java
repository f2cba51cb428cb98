/*
 * Each serializer() call returns the static field j_2.a, typed as the KSerializer for l.
 */
package app.ui.lambdas;

import kotlinx.serialization.KSerializer;

public final class k {
    public final KSerializer<l> serializer() {
        return j_2.a;
    }
}
