/*
 * Supplies the shared WorkspaceItemSerializer instance as the serializer for WorkspaceItem.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class WorkspaceItemCompanion {
    public final KSerializer<WorkspaceItem> serializer() {
        return WorkspaceItemSerializer.INSTANCE;
    }
}
