/*
 * Returns the FormBase serializer from FormBase.cachedSerializer, cast without a type check to the
 * typed KSerializer.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the serializer of the search data hierarchy, built once on first use.
 */
public final class FormBaseCompanion {
    public final KSerializer<FormBase> serializer() {
        return (KSerializer) FormBase.cachedSerializer.getValue();
    }
}
