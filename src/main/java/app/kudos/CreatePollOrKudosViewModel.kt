package app.kudos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.continuation.SessionStore
import app.data.request.CreateTimelinePostRequest
import app.di.AppComponent
import app.events.CreateBlogEvent
import app.form.GlobalSearchApi
import com.quaranix.messenger.android.io.model.send.TimelineMessageData
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Writing a poll or a kudos post: [type] is the launch extra "type" ("poll", else a kudos post,
 * "praise"); the text goes to the timeline of the launch extra "senderId" (the user's own when
 * none). [posted] turns true once the server took the post; failures land in [errorState].
 */
class CreatePollOrKudosViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    val type: String = if (savedStateHandle.get<String>("type") == "poll") "poll" else "praise"
    private val recipientId: String? = savedStateHandle["senderId"]

    val text = MutableStateFlow("")
    val posted = MutableStateFlow(false)
    val errorState = MutableLiveData<Throwable>()
    val errorHandler = ErrorHandler()

    inner class ErrorHandler {
        fun onError(e: Throwable) {
            errorState.value = e
        }
    }

    fun onEvent(event: CreateBlogEvent) {
        when (event) {
            is CreateBlogEvent.TextChanged -> text.value = event.text
            CreateBlogEvent.Submit -> submit()
        }
    }

    private fun submit() {
        val session = ((getApplication<Application>() as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .sharedPrefsStorage.get() as SessionStore
        val authorId = session.currentUserId()
        val request = CreateTimelinePostRequest(
            authorId = authorId,
            data = TimelineMessageData(text.value),
            recipientIds = listOf(recipientId ?: authorId),
            type = type,
        )
        viewModelScope.launch {
            try {
                GlobalContext.get().get<GlobalSearchApi>().fetchTimelineItem(request)
                posted.value = true
            } catch (e: Exception) {
                errorHandler.onError(e)
            }
        }
    }
}
