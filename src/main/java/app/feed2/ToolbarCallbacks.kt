/*
 * Applies app-details values to the screen. Code 0 hides the loading view once it gets true. Any
 * other code sets the toolbar title from the resource's AppResponse, or to empty text when the
 * data or name is missing.
 */
package app.feed2

import android.view.View
import com.quaranix.messenger.android.io.model.receive.AppResponse
import databinding.AppDetailsBinding
import app.content.Resource

class ToolbarCallbacks(
    val binding: AppDetailsBinding,
    val field: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (field) {

            0 -> {
                // Null or false leaves the loading view as it is.
                if ((p1 as Boolean?) == true) {
                    binding.loadingView.visibility = View.GONE
                }
            }

            else -> {
                val resource = p1 as Resource<*>
                val response = resource.getData() as AppResponse?
                binding.toolbar.title = response?.displayName ?: ""
            }
        }
    }
}
