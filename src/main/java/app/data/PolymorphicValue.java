package app.data;

import kotlinx.serialization.Serializable;

/**
 * Serialization goes through the custom serializer, which picks the concrete subtype.
 */
@Serializable(with = PolymorphicValueSerializer.class)
public abstract class PolymorphicValue {
    public static final PolymorphicValueCompanion Companion = new PolymorphicValueCompanion();
}
