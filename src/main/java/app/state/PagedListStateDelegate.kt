/*
 * Backs a property declared with `by`: reading it returns the stored state, and every assignment
 * stores the new state and calls one of three callbacks.
 */
package app.state

import com.quaranix.messenger.android.paging.UIPagedListState
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a list's UI state and runs the matching action when it is set: [showLoading],
 * [showEmpty] or [showFilled]. It starts as LOADING, without running the action.
 */
class PagedListStateDelegate(
    private val showLoading: () -> Unit,
    private val showEmpty: () -> Unit,
    private val showFilled: () -> Unit,
) : ReadWriteProperty<Any?, UIPagedListState> {
    private var state = UIPagedListState.LOADING

    override fun getValue(thisRef: Any?, property: KProperty<*>): UIPagedListState = state

    /**
     * Setting the same state again runs its callback again. The state is stored before the
     * callback runs, so a callback that reads the property sees the new value.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: UIPagedListState) {
        state = value
        when (value) {
            UIPagedListState.LOADING -> showLoading()
            UIPagedListState.EMPTY -> showEmpty()
            UIPagedListState.FILLED -> showFilled()
        }
    }
}
