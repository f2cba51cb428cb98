/*
 * Holds the group-name screen's state. The members come from the saved-state extras once, at
 * construction. nameState follows the typed name, and the create request's callbacks set the
 * loading flag and the create result through postValue, so they may run off the main thread. The
 * disposables end with the view model.
 */
package groups

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.data.Contact
import app.feed.ChannelRepository
import io.reactivex.disposables.CompositeDisposable

/**
 * State of the group-name screen: the chosen members (the "memberIds" and "memberNames" extras), whether the typed
 * name can be submitted, whether the create request runs, and its result.
 */
class CreateGroupViewModel(
    val repository: ChannelRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Missing extras give an empty member list.
     */
    val members: List<Contact> = savedStateHandle.get<Array<String>>("memberIds").orEmpty().let { ids ->
        val names = savedStateHandle.get<Array<String>>("memberNames").orEmpty()
        // Names pair with ids by index: ids [a, b] with names [Ann] give b an empty name; spare
        // names are ignored.
        ids.mapIndexed { index, id -> Contact(id = id, displayName = names.getOrElse(index) { "" }) }
    }

    /**
     * Subscriptions added here are dropped when the view model is cleared.
     */
    val disposables = CompositeDisposable()

    /** True while the typed name is not blank. */
    val nameState = MutableLiveData(false)

    /** True while the create request runs. */
    val loading = MutableLiveData(false)

    /** The created channel, or the error of the failed request. */
    val createResult = MutableLiveData<Any?>()

    fun onNameChanged(name: CharSequence?) {
        // Also false while a request runs; it is worked out only when the text changes, not when
        // loading does.
        nameState.value = !name.isNullOrBlank() && loading.value != true
    }

    fun onRequestStarted(): Any {
        // postValue lets this run off the main thread; the Unit result fits callback types that
        // need a value.
        loading.postValue(true)
        return Unit
    }

    fun onRequestFinished() {
        loading.postValue(false)
    }

    fun onGroupCreated(result: Any?) {
        // Success and failure share one LiveData; observers tell them apart by the value's type.
        createResult.postValue(result)
    }

    fun onCreateFailed(error: Throwable) {
        createResult.postValue(error)
    }

    override fun onCleared() {
        // Clearing ends the running subscriptions, so a request's callbacks stop once the screen
        // is gone.
        disposables.clear()
    }
}
