/*
 * Supplies a serializer typed for ModuleLambda, returning the FeaturedPostItem.INSTANCE singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class BadgeCompanion {
    public final KSerializer<ModuleLambda> serializer() {
        return FeaturedPostItem.INSTANCE;
    }
}
