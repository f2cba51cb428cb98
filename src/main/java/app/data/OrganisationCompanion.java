/*
 * Supplies Organisation's serializer, the shared OrganisationSerializer.INSTANCE singleton, on
 * each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class OrganisationCompanion {
    public final KSerializer<Organisation> serializer() {
        return OrganisationSerializer.INSTANCE;
    }
}
