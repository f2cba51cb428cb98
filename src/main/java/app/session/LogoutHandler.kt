/*
 * Reacts to logout stages by their ordinal. Stage 1 tears down local work, stages 2 and 5 run the
 * logout use case and restart onboarding, and stage 3 only restarts onboarding. Stages 0, 4 and 6
 * are ignored, and so is null. Because the dispatch uses ordinal, reordering the LogoutStage
 * constants changes which branch runs, and an ordinal above 6 throws NoWhenBranchMatchedException.
 */
package app.session

import Eh.c_2
import Eh.d_2
import android.content.Intent
import bb.e_2
import cd.h_2
import cd.o_2
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import kd.b_2
import app.weblogin.callback.LogoutUseCase
import app.actions.Navigator
import rd.T_2
import rx.UseCaseSubscriber
import session.LogoutStage
import transfer.FileTransferManager
import transfer.FileUploader
import transfer.ModelSyncer

class LogoutHandler(
    val navigator: Navigator,
    val modelSyncer: ModelSyncer,
    val fileUploader: FileUploader,
    val fileTransferManager: FileTransferManager,
    val logoutUseCase: LogoutUseCase,
    val apiScheduler: o_2
) {

    fun onEvent(logoutStage: LogoutStage?) {
        if (logoutStage != null) {
            when (logoutStage.ordinal) {
                0, 4, 6 -> {
                }

                1 -> {
                    // Local teardown only: four calls in this order, with no logout request and no
                    // screen change.
                    navigator.reset()
                    modelSyncer.stop()
                    fileUploader.cancelAll()
                    fileTransferManager.queue.clear()
                }

                2, 5 -> {
                    val subscriber = UseCaseSubscriber(logoutUseCase, 9)
                    val source = c_2(subscriber, 3)
                    val completable: h_2 = T_2(source, 1).k(apiScheduler)
                    val onComplete: d_2 = b_2.d
                    val onError: e_2 = b_2.e
                    completable.a(md.h_2(onComplete, onError))
                    // The activity starts as soon as completable.a returns, without waiting for
                    // the logout result.
                    val intent = Intent(navigator.context, OnBoardingActivity::class.java)
                    // NEW_TASK with CLEAR_TASK clears the existing task, so Back does not return
                    // to earlier screens.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    navigator.startActivity(intent)
                    return
                }

                3 -> {
                    val intent = Intent(navigator.context, OnBoardingActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    navigator.startActivity(intent)
                    return
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
