/*
 * Abstract base serialized by PolymorphicValueSerializer, with SerializerHolder11 as its
 * Companion.
 */
package app.data;

import kotlinx.serialization.Serializable;

@Serializable(with = PolymorphicValueSerializer.class)
public abstract class PolymorphicValue {
    public static final SerializerHolder11 Companion = new SerializerHolder11();
}
