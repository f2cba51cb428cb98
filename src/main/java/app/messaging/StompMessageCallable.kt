/*
 * Runs one of several unrelated background tasks, chosen by kind, and returns that task's result
 * from call. The branches subscribe a STOMP session to a destination, post a contact update,
 * settle a finished worker and report whether it must be rescheduled, send a STOMP text payload,
 * decode a bitmap from bytes or from a Uri, write attachment upload rows, and start a messaging
 * service with an incoming intent. Each branch casts target and argument to the types it needs.
 * The caller must pair kind with matching objects, or the cast throws ClassCastException.
 */
package app.messaging

import app.bitmap.HeaderUtils
import app.bytes.Utf8Bytes
import app.constraints.App
import app.constraints.ConnectionType
import app.constraints.Failure
import androidx.work.Logger as Logger2
import app.constraints.Retry
import app.constraints.RoomFlows
import app.coroutines.AttachmentDaoWrapper
import app.coroutines2.AppDatabase
import app.data.AttachmentUpload
import app.data.Contact
import app.data.FileUpload
import app.data.PendingUpload
import app.events.ChannelGroupDetailsViewModel
import app.events.CommentableRepository
import app.items.ItemUpdate
import app.items.ItemUpdateAdapter
import app.logging.AppLog
import app.media.BitmapDecoder
import app.media.ReadableSource
import app.media.SourceSpec
import app.notificationsettings.WorkSpecStatementPool
import app.operators.CompletableDoOnComplete
import app.operators.CompletableEmpty
import app.schedulers.RxSchedulers
import app.scheduling.ErrorResolution
import app.scheduling.RescheduleResolution
import app.scheduling.ResultResolution
import app.scheduling.WorkerResolution
import app.scheduling.WorkerTags
import app.scheduling.WorkerWrapper
import app.stomp.MessageEvent
import app.stomp.MessageHeader
import java.io.IOException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.work.impl.WorkDatabase_Impl
import kotlinx.serialization.encodeToString

/**
 * kind 0 to 8 each select a branch, and any other value falls through to the service-start branch,
 * so an unexpected kind is not rejected but treated as a Context and Intent pair.
 */
class StompMessageCallable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Callable<Any?> {
    /**
     * Exceptions raised inside a branch propagate out of call unchanged; only the fallback branch
     * catches anything, and only SecurityException and IllegalStateException.
     */
    @Throws(IOException::class)
    override fun call(): Any? = when (kind) {
        0 -> {
            val session = target as StompSession
            val subscription = argument as FilteredResultsAdapter
            val clientId = UUID.randomUUID().toString()
            // The map is created lazily on the first subscription and then shared by every later
            // call for this session; it maps each subscription to the id sent in its SUBSCRIBE
            // frame.
            if (session.subscriptionIds == null) {
                session.subscriptionIds = ConcurrentHashMap()
            }
            // A repeated subscription returns an empty completable without sending a frame, so the
            // freshly generated clientId is discarded.
            if (session.subscriptionIds!!.containsKey(subscription)) {
                Log.d("e", "Attempted to subscribe to already-subscribed path!")
                CompletableEmpty.INSTANCE
            } else {
                // The same generated id is stored in the map and sent as the frame's id header,
                // which links this subscription to the id the server receives.
                session.subscriptionIds!!.put(subscription, clientId)
                val headers = ArrayList<MessageHeader>()
                headers.add(MessageHeader("id", clientId))
                headers.add(MessageHeader("destination", subscription.destination))
                headers.add(MessageHeader("ack", "auto"))
                // The subscription's own headers follow the three fixed ones; for filtered
                // destinations this is where the selector header read by SubscriptionHandler.test
                // comes from.
                subscription.headers?.let { headers.addAll(it) }
                val subscribeFrame = MessageEvent("SUBSCRIBE", null, headers)
                val sentFrame = session.sendFrame(subscribeFrame)
                // The branch returns the send result wrapped with a SubscriptionHandler for this
                // session and subscription, run on RxSchedulers.SHARED.
                CompletableDoOnComplete(
                    sentFrame,
                    SubscriptionHandler(session, subscription),
                    RxSchedulers.SHARED,
                )
            }
        }
        1 -> {
            val adapter = target as ItemUpdateAdapter
            val update = argument as Contact
            // The contact is wrapped in an ItemUpdate and posted to the adapter's updates; the
            // branch itself returns Unit.
            adapter.updates.post(ItemUpdate(update))
            Unit
        }
        // Returns a Boolean that tells the caller whether the work spec must be rescheduled; it
        // starts false and only the retry and reschedule paths set it.
        2 -> {
            val resolution = target as WorkerResolution
            val wrapper = argument as WorkerWrapper
            val workSpecId = wrapper.workSpecId
            val workSpecDao = wrapper.workSpecDao
            var shouldReschedule = false
            if (resolution is ResultResolution) {
                val result = resolution.result
                // The state is read before the progress row is deleted, and every later decision
                // in this path uses this value from entry.
                val currentState = workSpecDao.getState(workSpecId)
                // Drop the stored progress of this work spec
                val progressDao = wrapper.workDatabase.progressDao()
                val database: AppDatabase = progressDao.database as WorkDatabase_Impl
                database.assertNotMainThread()
                val deleteStatement = progressDao.deleteStatement as WorkSpecStatementPool
                // The pooled statement is released in the outer finally, so it goes back to the
                // pool even when the transaction throws; bind index 1 is the work spec id.
                val statement = deleteStatement.acquire()
                statement.bindString(1, workSpecId)
                try {
                    // The transaction is marked successful only after the delete returns, and
                    // endTransaction always runs, so a failed delete is rolled back.
                    database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    deleteStatement.release(statement)
                }
                // A result is applied only while the spec is still RUNNING; a spec in any other
                // unfinished state is retried instead, and a finished or missing one is left
                // alone.
                if (currentState == ConnectionType.RUNNING) {
                    val workSpec = wrapper.workSpec
                    val workName = wrapper.workName
                    when (result) {
                        is App -> {
                            Logger2.get().info(WorkerTags.TAG, "Worker result SUCCESS for $workName")
                            // A periodic spec never becomes SUCCEEDED here; it is rescheduled so
                            // it runs again.
                            if (workSpec.isPeriodic) {
                                wrapper.reschedule()
                            } else {
                                workSpecDao.setState(ConnectionType.SUCCEEDED, workSpecId)
                                val outputData = (result as App).outputData
                                workSpecDao.setOutput(workSpecId, outputData)
                                // One timestamp is taken once and used as the last-enqueue time
                                // for every dependent released in this loop.
                                val millis = wrapper.clock.currentTimeMillis()
                                val dependencyDao = wrapper.preferenceUtils
                                for (dependentId in dependencyDao.dependentIds(workSpecId)) {
                                    val dependentState = workSpecDao.getState(dependentId)
                                    // Only BLOCKED dependents are checked; dependents in any other
                                    // state are skipped unchanged.
                                    if (dependentState == ConnectionType.BLOCKED) {
                                        // The query counts the dependent's prerequisites whose
                                        // state is not 2, and COUNT(*)=0 yields 1 only when none
                                        // remain. For example, a dependent with two prerequisites
                                        // where one still has another state gives a count of 1 and
                                        // a result of 0, so it stays BLOCKED.
                                        val query = RoomFlows.acquire(
                                            1,
                                            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)",
                                        )
                                        query.bindString(1, dependentId)
                                        val dependencyDatabase: AppDatabase =
                                            dependencyDao.database as WorkDatabase_Impl
                                        dependencyDatabase.assertNotMainThread()
                                        val cursor = com.bumptech.glide.c_2.x(dependencyDatabase, query, false)
                                        val prerequisitesDone = try {
                                            // An empty cursor makes moveToFirst false and the
                                            // dependent counts as not ready; the cursor and query
                                            // are released in finally even if reading throws.
                                            cursor.moveToFirst() && cursor.getInt(0) != 0
                                        } finally {
                                            cursor.close()
                                            query.release()
                                        }
                                        if (prerequisitesDone) {
                                            Logger2.get().info(WorkerTags.TAG, "Setting status to enqueued for $dependentId")
                                            workSpecDao.setState(ConnectionType.ENQUEUED, dependentId)
                                            workSpecDao.setLastEnqueueTime(millis, dependentId)
                                        }
                                    }
                                }
                            }
                        }
                        is Retry -> {
                            Logger2.get().info(WorkerTags.TAG, "Worker result RETRY for $workName")
                            // Retry both calls wrapper.retry and sets the reschedule flag.
                            wrapper.retry(-256)
                            shouldReschedule = true
                        }
                        else -> {
                            Logger2.get().info(WorkerTags.TAG, "Worker result FAILURE for $workName")
                            if (workSpec.isPeriodic) {
                                wrapper.reschedule()
                            } else {
                                // A null result is turned into a new Failure, so fail always
                                // receives a non-null value.
                                wrapper.fail(result ?: Failure())
                            }
                        }
                    }
                } else if (currentState != null && !currentState.isFinished) {
                    // The spec was not RUNNING but is also unfinished, so its result is not
                    // applied and the spec is retried and rescheduled instead.
                    wrapper.retry(-512)
                    shouldReschedule = true
                }
            } else if (resolution is ErrorResolution) {
                // An error resolution fails the work and returns false, without reading the state
                // or deleting progress.
                wrapper.fail(resolution.error)
            } else {
                // Any resolution type other than the three handled ones ends in
                // NoWhenBranchMatchedException.
                if (resolution !is RescheduleResolution) throw NoWhenBranchMatchedException()
                val delay = resolution.delay
                val currentState = workSpecDao.getState(workSpecId)
                if (currentState == null || currentState.isFinished) {
                    Logger2.get().debug(WorkerTags.TAG, "Status for $workSpecId is $currentState ; not doing any work")
                } else {
                    Logger2.get().debug(
                        WorkerTags.TAG,
                        "Status for $workSpecId is $currentState; not doing any work and rescheduling for later execution",
                    )
                    // The spec goes back to ENQUEUED with the new delay, and markScheduled(-1L) is
                    // applied before the caller is told to reschedule.
                    workSpecDao.setState(ConnectionType.ENQUEUED, workSpecId)
                    workSpecDao.setDelay(delay, workSpecId)
                    workSpecDao.markScheduled(-1L, workSpecId)
                    shouldReschedule = true
                }
            }
            shouldReschedule
        }
        3 -> {
            val connection = target as StompConnection
            val payload = argument as String
            // Without a connection the payload is only logged and dropped; it is not queued for
            // later delivery.
            if (!connection.connected) {
                AppLog.logger.log("Websocket Connection missing for message delivery")
            } else {
                AppLog.logger.log("Send STOMP message: $payload")
                val session = connection.session
                if (session != null) {
                    // The payload is sent as a one-element JSON list, so "abc" goes out as ["abc"]
                    // in UTF-8 bytes; a null session also drops the message, and nothing is logged
                    // for that.
                    val text = connection.json.encodeToString(listOf(payload))
                    session.send(1, Utf8Bytes.encode(text))
                }
            }
            Unit
        }
        4 -> {
            val decoder = target as BitmapDecoder
            val bytes = argument as ByteArray
            // The whole array is decoded at the decoder's sampleSize, and the result is returned
            // as this branch's value.
            HeaderUtils.decode(bytes, bytes.size, decoder.sampleSize)
        }
        5 -> {
            val decoder = target as BitmapDecoder
            val uri = argument as Uri
            val source = decoder.sourceFactory.create()
            val sampleSize = decoder.sampleSize
            // The source is closed on both the success path and the failure path; on failure the
            // exception is rethrown after closing.
            val bitmap = try {
                val spec = SourceSpec(uri, 1, null, Collections.emptyMap(), 0L, -1L, null, 0)
                (source as ReadableSource).open(spec)
                // The buffer starts at 1024 bytes and doubles whenever it is full. A 1500-byte
                // source fills 1024 bytes, grows to 2048, reads the remaining 476, then gets -1,
                // and the array is trimmed to 1500 bytes.
                var buffer = ByteArray(1024)
                var readOffset = 0
                var readLength = 0
                while (readLength != -1) {
                    // Growing before the read keeps the requested length above zero, so each read
                    // always has room to return data or -1.
                    if (readOffset == buffer.size) {
                        buffer = Arrays.copyOf(buffer, buffer.size * 2)
                    }
                    readLength = source.read(buffer, readOffset, buffer.size - readOffset)
                    if (readLength != -1) {
                        readOffset += readLength
                    }
                }
                // Only the bytes actually read are passed to the decoder, never the unused tail of
                // the grown buffer.
                val bytes = Arrays.copyOf(buffer, readOffset)
                HeaderUtils.decode(bytes, bytes.size, sampleSize)
            } catch (e: Throwable) {
                (source as ReadableSource).close()
                throw e
            }
            (source as ReadableSource).close()
            bitmap
        }
        6 -> {
            val wrapper = target as AttachmentDaoWrapper
            val upload = argument as PendingUpload
            // The two upserts run in this order with no transaction here, and the branch returns
            // the second upsert's result cast to AttachmentUpload.
            wrapper.attachmentDao.upsert(upload.fileUpload)
            wrapper.fileUploadDao.upsert(upload.attachmentUpload) as AttachmentUpload
        }
        7 -> {
            val wrapper = target as AttachmentDaoWrapper
            val attachmentId = argument as String
            // Two rows are inserted under the same attachmentId, filled with empty strings, nulls
            // and fixed values; the branch returns the result of the second insert.
            wrapper.fileUploadDao.insert(AttachmentUpload(attachmentId, null, ""))
            wrapper.attachmentDao.insert(FileUpload(attachmentId, "", null, null, 0L, 954))
        }
        8 -> {
            val wrapper = target as AttachmentDaoWrapper
            val upload = argument as AttachmentUpload
            // Returns the upsert result cast to AttachmentUpload; a different result type throws
            // ClassCastException.
            wrapper.fileUploadDao.upsert(upload) as AttachmentUpload
        }
        else -> {
            val context = target as Context
            val intent = argument as Intent
            val receiver = CommentableRepository.getInstance()
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Starting service")
            }
            (receiver.errorHandler as ArrayDeque<Intent>).offer(intent)
            // The service intent carries a fixed action and is limited to this app's package, and
            // below it may also be pinned to one class.
            val serviceIntent = Intent("com.google.firebase.MESSAGING_EVENT")
            serviceIntent.setPackage(context.packageName)
            var resolvedClassName: String? = null
            // The lock makes resolving the class name and caching it in receiver.primary happen
            // one call at a time; once cached, later calls skip the package manager lookup.
            synchronized(receiver) {
                val cached = receiver.primary as String?
                if (cached != null) {
                    resolvedClassName = cached
                } else {
                    val enforceName = context.packageManager.resolveService(serviceIntent, 0)
                    if (enforceName != null && enforceName.serviceInfo != null) {
                        // A service resolved from another package, or one without a name, is
                        // logged and not cached, so the next call tries to resolve it again.
                        if (context.packageName != enforceName.serviceInfo.packageName ||
                            enforceName.serviceInfo.name == null
                        ) {
                            val si = enforceName.serviceInfo
                            Log.e(
                                "FirebaseMessaging",
                                "Error resolving target intent service, skipping classname enforcement. Resolved service was: ${si!!.packageName}/${si.name}",
                            )
                        } else {
                            val classResolved = enforceName.serviceInfo.name
                            // A relative name starting with a dot gets the package name prefixed;
                            // package "p.q" with ".Svc" caches "p.q.Svc".
                            if (classResolved!!.startsWith(".")) {
                                val qualifiedName = context.packageName + enforceName.serviceInfo.name
                                receiver.primary = qualifiedName
                            } else {
                                receiver.primary = enforceName.serviceInfo.name
                            }
                            resolvedClassName = receiver.primary as String?
                        }
                    } else {
                        Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement")
                    }
                }
            }
            // With no resolved class the intent keeps only its action and package, so the system
            // picks the matching service.
            if (resolvedClassName != null) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Restricting intent to a specific service: $resolvedClassName")
                }
                serviceIntent.setClassName(context.packageName, resolvedClassName!!)
            }
            try {
                // The wakeful start is used only with the wake lock permission; without it a plain
                // startService is used and the possible delay is logged.
                val componentName: ComponentName? = if (receiver.hasWakeLockPermission(context)) {
                    ChannelGroupDetailsViewModel.startWakefulService(context, serviceIntent)
                } else {
                    val started = context.startService(serviceIntent)
                    Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed")
                    started
                }
                // The branch returns -1 when a component was started, 404 when none was found, 401
                // on SecurityException and 402 on IllegalStateException.
                if (componentName == null) {
                    Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.")
                    404
                } else {
                    -1
                }
            } catch (e: SecurityException) {
                Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e)
                401
            } catch (e: IllegalStateException) {
                Log.e("FirebaseMessaging", "Failed to start service while in background: $e")
                402
            }
        }
    }
}
