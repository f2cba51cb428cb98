/*
 * Receives an Int? from FileDetailsActivity and acts on it according to kind. Kind 0 writes the
 * value as the comment count into the CommentsFragment held in fragmentContainerView. Any other
 * kind treats the value as a liked flag and launches CountUpdateTask in the view model's coroutine
 * scope.
 */
package messenger.ui

import androidx.lifecycle.viewModelScope
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FileDetailsCallback(
    val activity: FileDetailsActivity,
    val kind: Int
) : Function1<Int?, kotlin.Unit> {

    override fun invoke(p0: Int?) {
        when (kind) {
            0 -> {
                // The cast below throws if the container is empty or holds a different fragment,
                // and a null count throws at the !!.
                val commentCount = p0
                (activity.supportFragmentManager
                    .findFragmentById(R.id.fragmentContainerView) as CommentsFragment).binding.socialComponents.setCommentCount(
                    commentCount!!
                )
            }
            else -> {
                // A null value throws here, before any coroutine starts.
                val liked = p0!!
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch(block = (CountUpdateTask(viewModel, liked, null) as suspend CoroutineScope.() -> Unit))
            }
        }
    }
}
