/*
 * Immutable pair of int coordinates x and y decoded by kotlinx.serialization, with equality,
 * hashing and the text form all covering both fields.
 */
package app.model.response;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class FocalPoint {
    public static final FocalPointCompanion Companion = new FocalPointCompanion();
    public final int x;
    public final int y;

    // Deserialization constructor; seen0 flags which fields were present.
    public FocalPoint(int seen0, int x, int y) {
        super();
        // Mask 3 needs bit 0 (x) and bit 1 (y); seen0 = 1 gives 1 & 3 = 1, so input missing y
        // throws rather than leaving y at 0.
        if ((seen0 & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 3, FocalPointSerializer.INSTANCE.getDescriptor());
        }
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FocalPoint)) return false;

        FocalPoint that = (FocalPoint) other;

        if (x != that.x) return false;
        return y == that.y;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(x);
        // Order matters here: (1,2) hashes to 33 but (2,1) hashes to 63.
        result = 31 * result + Integer.hashCode(y);
        return result;
    }

    @Override
    public final String toString() {
        return "FocalPoint(x=" + x + ", y=" + y + ")";
    }
}
