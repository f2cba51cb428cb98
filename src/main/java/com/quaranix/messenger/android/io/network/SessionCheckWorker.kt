package com.quaranix.messenger.android.io.network

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import app.websocket.SessionValidator
import helper.ValidateSessionEnum
import logging.Logger
import prefs.SharedPrefsStorage
import scheduler.ApiScheduler
import app.weblogin.callback.LogoutUseCase

class SessionCheckWorker(
    val context: Context,
    workerParams: WorkerParameters,
    val sharedPrefsStorage: SharedPrefsStorage,
    val logoutUseCase: LogoutUseCase,
    val onboardApiInterface: OnboardApiInterface,
    val apiScheduler: ApiScheduler
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        Logger.tag("SessionCheckWorker")
        val sessionValidator =
            SessionValidator(
                context,
                sharedPrefsStorage,
                logoutUseCase,
                apiScheduler,
                onboardApiInterface
            )


        return try {
            // Each validation outcome maps directly to a WorkManager result; RETRY lets
            // WorkManager reschedule with its backoff policy.
            when (sessionValidator.validateSession()) {
                ValidateSessionEnum.SUCCESS -> Result.success()
                ValidateSessionEnum.FAILED -> Result.failure()
                ValidateSessionEnum.RETRY -> Result.retry()
            }
        } catch (e: Exception) {
            Logger.recordException(e)
            Result.failure()
        }
    }
}
