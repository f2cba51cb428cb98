/*
 * Holds preview statuses keyed by entity id. They are written through _previewStatuses and exposed
 * read-only as previewStatuses; the map is null until the first status arrives.
 */
package app.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.websocket.CapabilityCache
import com.quaranix.messenger.android.io.model.receive.PreviewStatus

class PreviewViewModel(val previewManager: CapabilityCache) : ViewModel() {

    val _previewStatuses = MutableLiveData<Map<String, PreviewStatus>>()
    val previewStatuses: LiveData<Map<String, PreviewStatus>> = _previewStatuses
}
