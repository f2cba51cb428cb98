package app.onboard.sso

import android.net.Uri
import com.quaranix.messenger.android.feature.onboard.sso.ReceiveSsoCallbackActivity

// Hands the received callback uri over to the activity's view model.
suspend fun processSsoUri(activity: ReceiveSsoCallbackActivity, uri: Uri) {
    // The Android uri is converted because the view model parses a java.net.URI.
    activity.viewModel.handleSsoUri(java.net.URI(uri.toString()))
}
