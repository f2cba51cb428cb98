/*
 * Returns ContentSerializer2.INSTANCE as the KSerializer used for ContentModel.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class ContentModelSerializerAccess {
        public final KSerializer<ContentModel> serializer() {
            return ContentSerializer2.INSTANCE;
        }
}
