/*
 * Requests an entity's preview status on the IO dispatcher. A non-null result goes into a copy of
 * the status map under entityId, replacing any earlier entry, and the copy is posted; a null
 * result changes nothing.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PreviewViewModel.loadPreviewStatus(channelUid: String, entityId: String) {
    val previewStatus = withContext(Dispatchers.IO) {
        previewManager.requestPreviewStatus(channelUid, entityId)
    }

    if (previewStatus != null) {
        _previewStatuses.value = _previewStatuses.value.orEmpty()
            .toMutableMap()
            .apply { set(entityId, previewStatus) }
    }
}
