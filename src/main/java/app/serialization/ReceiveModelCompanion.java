/*
 * Supplies the KSerializer for the same-package ReceiveModel via ReceiveModelSerializer.INSTANCE.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class ReceiveModelCompanion {
    public final KSerializer<ReceiveModel> serializer() {
        return ReceiveModelSerializer.INSTANCE;
    }
}
