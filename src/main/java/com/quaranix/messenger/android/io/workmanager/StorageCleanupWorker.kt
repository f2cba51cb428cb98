/*
 * Runs the injected StorageCleanup's cleanUp as a WorkManager coroutine job and reports success
 * once it returns; an exception thrown by cleanUp leaves doWork without a result.
 */
package com.quaranix.messenger.android.io.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cleanup.StorageCleanup
import kotlinx.coroutines.coroutineScope

class StorageCleanupWorker(context: Context, workerParams: WorkerParameters, val storageCleanup: StorageCleanup) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = coroutineScope {
        storageCleanup.cleanUp()
        Result.success()
    }
}
