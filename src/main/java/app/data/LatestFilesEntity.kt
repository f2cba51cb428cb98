package app.data

import com.quaranix.messenger.android.io.model.receive.LatestFilesResponse
import com.quaranix.messenger.android.io.model.receive.WidgetAppResponse

/** The latest files a widget shows (table latest_files), keyed by widgetId and appId. */
data class LatestFilesEntity(
    val appId: String,
    val widgetId: String,
    val files: List<LatestFilesResponse>?,
    val app: WidgetAppResponse?,
)
