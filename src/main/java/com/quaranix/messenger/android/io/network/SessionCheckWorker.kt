/*
 * Runs a session check on a WorkManager background thread and translates the validator's three-way
 * outcome into WorkManager's Result. Exceptions are logged and treated as failure.
 */
package com.quaranix.messenger.android.io.network

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import app.websocket.SessionValidator
import app.continuation.SessionStore
import app.dispatch2.WorkerResult
import io.reactivex.Scheduler
import timber.log.Timber
import app.weblogin.callback.LogoutUseCase

class SessionCheckWorker(
    val context: Context,
    workerParams: WorkerParameters,
    val sharedPrefsStorage: SessionStore,
    val logoutUseCase: LogoutUseCase,
    val onboardApiInterface: OnboardApiInterface,
    val apiScheduler: Scheduler
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        // Timber.tag sets a one-shot tag that is consumed by the next Timber call on this thread.
        Timber.tag("SessionCheckWorker")
        // A fresh validator is built on each run from the injected dependencies.
        val sessionValidator =
            SessionValidator(
                context,
                sharedPrefsStorage,
                logoutUseCase,
                apiScheduler,
                onboardApiInterface
            )


        return try {
            // The when covers SUCCESS, FAILED and RETRY. RETRY lets WorkManager reschedule the
            // check under its backoff policy.
            when (sessionValidator.validateSession()) {
                WorkerResult.SUCCESS -> Result.success()
                WorkerResult.FAILED -> Result.failure()
                WorkerResult.RETRY -> Result.retry()
            }
        } catch (e: Exception) {
            Timber.e(e)
            Result.failure()
        }
    }
}
