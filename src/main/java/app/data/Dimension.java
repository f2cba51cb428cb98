/*
 * Immutable width and height pair built by kotlinx.serialization, whose constructor rejects input
 * lacking either field; equality, hashing and text form use both values.
 */
package app.data;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class Dimension {
    public static final DimensionCompanion Companion = new DimensionCompanion();
    public final double height;
    public final double width;

    /**
     * The two low bits of seenFields must both be set; seenFields=1 gives 1&3=1, not 3, so a
     * missing-field exception is thrown.
     */
    public Dimension(int seenFields, double width, double height) {
        // Both width and height must have been present
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, DimensionSerializer.INSTANCE.getDescriptor());
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Dimension)) {
            return false;
        }
        Dimension dimension = (Dimension) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching
        // Double.hashCode.
        return Double.compare(this.width, dimension.width) == 0 && Double.compare(this.height, dimension.height) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.height) + (Double.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        return "Dimension(width=" + this.width + ", height=" + this.height + ")";
    }
}
