/*
 * Returns ItemModelSerializer.INSTANCE, the KSerializer for ItemModel, without creating anything
 * per call.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class ItemModelSerializerAccess {

    public final KSerializer<ItemModel> serializer() {
        return ItemModelSerializer.INSTANCE;
    }

}
