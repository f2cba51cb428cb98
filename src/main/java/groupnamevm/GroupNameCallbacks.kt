/*
 * Adapts the group-creation request's callbacks to the view model, with a fixed kind picking which
 * method receives the value.
 */
package groupnamevm

import groups.CreateGroupViewModel

/**
 * The create request's callbacks on the view model: 0 the request ended (either way),
 * 1 it gave the created channel, 2 it failed.
 */
class GroupNameCallbacks(private val viewModel: CreateGroupViewModel, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The value is ignored here; the loading flag is cleared.
            0 -> viewModel.onRequestFinished()
            // Passes the value on untyped to the create result.
            1 -> viewModel.onGroupCreated(p1)
            else -> viewModel.onCreateFailed(p1 as Throwable)
        }
        // Returns Unit because the callback type must return a value.
        return Unit
    }
}
