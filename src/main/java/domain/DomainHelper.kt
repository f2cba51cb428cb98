/*
 * One suspending step that switches to the main dispatcher and hands the activity to a new
 * StartupFlow.
 */
package domain

import com.quaranix.messenger.android.feature.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mainflow.StartupFlow

/**
 * The launcher's domain step (the activity component provides it with its activity). The code
 * names no file of the domain to fetch, so the step goes on with the startup flow on the UI
 * thread.
 */
class DomainHelper(private val activity: MainActivity) {
    /**
     * Suspends until proceed returns on the main dispatcher, so the caller resumes only after the
     * flow has moved on.
     */
    suspend fun fetchAndStoreFioriFiles() {
        withContext(Dispatchers.Main) {
            StartupFlow(activity).proceed()
        }
    }
}
