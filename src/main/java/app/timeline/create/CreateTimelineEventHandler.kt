/*
 * Routes observed values for the timeline item creation screen, with the branch fixed by the kind
 * given at construction. Kind 0 takes a Boolean flag, kind 2 takes a loader state that drives the
 * progress dialog and closes the screen with RESULT_OK on success, and kinds 1 and 3 handle a
 * login result and a token. Kinds 0 and 2 create new handlers of kind 1 and 3 and subscribe them.
 * Any other kind replaces the screen state's items with the delivered list of tags.
 */
package app.timeline.create

import android.app.Activity
import androidx.lifecycle.n0_2
import app.comments.subscribe.CreateTimelineState
import app.timeline.editor.CreateTimelineViewModel
import app.likes.ObserverWrapper
import app.ui.ViewBindingDelegates
import app.util.ViewAnimUtils
import app.weblogin.callback.LoginResult
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity

class CreateTimelineEventHandler(
    val activity: CreateTimelineItemActivity,
    val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * Set to true before an observer is added, so each handler subscribes at most once, even when
     * true or CaptchaRequired arrives again. The new handler gets its own flag.
     */
    private var observing = false

    override fun invoke(v1: Any?) {
        when (kind) {
            0 -> {
                val cooldown = v1 as Boolean
                if (cooldown && !observing) {
                    observing = true
                    // Login results are observed only when the flag is true; the first true value adds
                    // an observer that routes results to the kind 1 branch.
                    n0_2.e(CreateTimelineViewModel.loginResults(this.activity.viewModel))
                        .observe(this.activity, ObserverWrapper(17, CreateTimelineEventHandler(this.activity, 1)))
                }
                return
            }

            1 -> {
                val loginResult = v1 as LoginResult
                ViewAnimUtils.handleLoginResult(loginResult, this.activity)
                return
            }

            2 -> {
                val state = v1 as BaseMessageLoader
                when (state) {
                    BaseMessageLoader.Idle -> this.activity.progressDialog.dismiss()
                    BaseMessageLoader.Loading -> this.activity.progressDialog.show()
                    BaseMessageLoader.success -> {
                        this.activity.progressDialog.dismiss()
                        // The result is set before finish() so that the caller receives RESULT_OK
                        // when this screen closes.
                        this.activity.setResult(
                            Activity.RESULT_OK,
                        )
                        this.activity.finish()
                    }

                    BaseMessageLoader.CaptchaRequired -> {
                        this.activity.progressDialog.dismiss()
                        // On a captcha request, the dialog is closed and this handler then waits
                        // for a value from pendingToken, which goes to a kind 3 handler.
                        if (!observing) {
                            observing = true
                            this.activity.viewModel.pendingToken
                                .observe(this.activity, ObserverWrapper(17, CreateTimelineEventHandler(this.activity, 3)))
                        }
                    }
                }
                return
            }

            3 -> {
                val token = v1 as String
                ViewBindingDelegates.handleToken(this.activity, token)
                return
            }

            else -> {
                val tags = v1 as List<String>?
                val state = this.activity.stateLazy.value as CreateTimelineState
                // Clearing before addAll replaces the old tags rather than appending to them, and
                // notifyChanged runs once the new list is complete. A null list fails at the !!
                // below.
                state.items.clear()
                state.items.addAll(tags!!)
                state.notifyChanged()
                return
            }
        }
    }
}
