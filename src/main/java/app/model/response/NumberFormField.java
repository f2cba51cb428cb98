/*
 * Form value holding a single int; code builds it through the one-argument constructor, while
 * decoding goes through the flagged constructor that insists the number was present.
 */
package app.model.response;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class NumberFormField extends FormValue {
    public static final NumberFormFieldCompanion Companion = new NumberFormFieldCompanion();
    public final int number;

    public NumberFormField(int number) {
        this.number = number;
    }

    // Deserialization constructor; seen0 flags which fields were present.
    public NumberFormField(int seen0, int number) {
        super();
        // Bit 0 marks number: seen0 = 0 gives 0 & 1 = 0, so input lacking number throws instead of
        // yielding 0.
        if ((seen0 & 1) != 1) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 1, NumberFormFieldSerializer.INSTANCE.getDescriptor());
        }
        this.number = number;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NumberFormField)) return false;

        NumberFormField that = (NumberFormField) other;

        return number == that.number;
    }

    @Override
    public final int hashCode() {
        // Equal numbers give equal hashes, e.g. 7 hashes to 7, matching equals.
        return Integer.hashCode(number);
    }

    @Override
    public final String toString() {
        return "NumberFormField(number=" + number + ")";
    }
}
