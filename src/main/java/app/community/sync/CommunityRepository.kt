/*
 * Serves several unrelated roles through one class: community and contact sync between a REST API
 * and local DAOs, a crash-report pipeline, a video encoder configuration resolver, and small file,
 * stream and menu helpers. Every constructor fills the same seven untyped slots with different
 * objects, and each method casts those slots to the types its role expects, so a method works only
 * on an instance built for that role and fails at its first cast otherwise. Community calls go
 * from API response to mapper to DAO insert; failures are handed to the stored ErrorHandler and
 * become empty or null results, and join or leave posts a change signal through the stored
 * InvalidationTracker. For reporting, createReporter wires the parts, and recordCrash builds a
 * trimmed event. enrichEvent and attachRollouts then add logs, keys and rollouts from a separate
 * user-metadata instance before the event is persisted, and sendReports later reads persisted
 * reports back and queues them for upload.
 */
package app.community.sync

import android.content.Context
import android.os.Build
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Menu
import androidx.work.impl.WorkDatabase
import blocks.DaoBlock
import camera.DynamicRangeSpec
import camera.FrameRates
import app.persistence.dao.ContactLookup
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.CommunityItemResponse
import com.quaranix.messenger.android.io.model.receive.CommunityMembersResponse
import com.quaranix.messenger.android.io.model.receive.CommunityMembershipResponse
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import com.quaranix.messenger.android.io.model.receive.SubscriptionsResponse
import com.quaranix.messenger.android.io.model.receive.SubscriptionsSendersResponse
import com.quaranix.messenger.android.io.network.exceptions.CantAccessCommunitiesException
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.CommunityMember
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import common.Checks
import common.SortComparator
import app.content.InvalidationTracker
import app.content.JoinStatus
import config.ConfigBuilder
import app.coroutines.ContactsWithSyncMarker
import continuations.ResultContinuation
import app.persistence.dao.AppResponseDao
import app.persistence.dao.CommunityDao
import app.persistence.dao.CommunityQueryBlock
import app.persistence.dao.ContactDao
import dao.ContactQueryBlock
import dao.ContactUpsertBlock
import dao.MemberCountUpdate
import dao.NewColleagueDao
import destination.UploadDestination
import diagnostics.Diagnostics
import encoder.VideoSpec
import encoderconfig.EncoderConfigFactory
import encoderutil.VideoConfigUtil
import encoding.PayloadEncoding
import errors.ErrorHandler
import foreground.ForegroundProcessor
import helpers.CommonUtils
import json.ReportJsonTransform
import keys.StoredKeys
import mapper.ContactMapper
import mapping.CommunityMapper
import mapping.ReportCounter
import mapping.WorkExtras
import app.notificationsettings.WorkSpec
import marker.SyncMarker
import marker.SyncMarkerDaoFactory
import crash.events.EventMetadata
import metadata.KeysMap
import metadata.LogFileManager
import metadata.LogStore
import metadata.MetaDataStore
import metadata.RolloutAssignment
import metadata.RolloutAssignmentImpl
import metadata.RolloutsState
import app.data.Community
import app.data.Contact
import app.people.ui.PeopleListLambda
import persistence.ObservableQuery
import report.Application
import report.CustomAttribute
import report.Event
import report.EventBuilder
import report.EventImpl
import report.EventLog
import report.EventRollouts
import report.Execution
import report.ProcessDetails
import app.reactions.RolloutAssignmentBuilder
import report.RolloutVariant
import report.ThreadInfo
import reporting.AppData
import reporting.IdManager
import reporting.PersistEventTask
import reporting.ReportDataCapture
import reporting.ReportWithSessionId
import reporting.SessionSubscriber
import app.model.response.ContactResponse
import responses.ResponseUtils
import runnables.SendTask
import runtime.TransportService
import app.continuation.SessionStore
import signin.SignInConfig
import statements.IdStatementBlock
import store.NewColleagueStore
import supplier.ValueSupplier
import taskexec.TaskExecutor
import tasks.PendingTask
import tasks.TaskSource
import throwables.TrimmedThrowable
import trace.StackTraceTrimmer
import transport.ReportQueue
import transport.ReportSender
import video.Timebase
import video.VideoProfileSpec
import work.WorkerPool
import workconfig.WorkConfiguration
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Objects
import java.util.Stack
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicMarkableReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Implements ValueSupplier only for the video role: an instance built with the video slots answers
 * get() with an encoder configuration, and the other members ignore this interface.
 */
public class CommunityRepository : ValueSupplier<Any?> {

    // Each constructor fills these slots for a different role; the members cast them to what that role stores.
    @JvmField
    var apiInterface: Any? = null

    /**
     * Holds the CommunityDao for community sync, the ReportPersistence for the reporter, the root
     * directory File for deletePreviousFileSystem, the input Timebase for get(), the required
     * scopes in the sign-in role, a MetaDataStore in the user-metadata role and a TaskExecutor in
     * the work role.
     */
    @JvmField
    var communityDao: Any? = null

    /**
     * Holds the AppResponseDao that leaveCommunity writes to, the SyncMarkerDaoFactory whose prefs
     * keep the contact marker, the ReportSender for sendReports, the VideoSpec whose bitrate range
     * bounds get(), the combined scope set in the sign-in role, or a WorkerPool or
     * ForegroundProcessor in the other roles.
     */
    @JvmField
    var appsDao: Any? = null

    /**
     * Holds the SessionStore that supplies the current user id, the API interface in fetchContact,
     * the LogFileManager in recordCrash, the session root directory for getSessionFile, the target
     * Size in get(), and the custom-key StoredKeys that enrichEvent reads from a user-metadata
     * instance.
     */
    @JvmField
    var sharedPrefsStorage: Any? = null

    /**
     * Holds the ErrorHandler that absorbs every caught exception in the sync methods, the
     * user-metadata instance in recordCrash, the VideoProfileSpec in get(), and the internal-key
     * StoredKeys that enrichEvent reads. It holds the package name in the sign-in role and the
     * WorkSpec in the work role.
     */
    @JvmField
    var errorHandler: Any? = null

    /**
     * Holds the ContactDao for the contact methods, the IdManager that sendReports asks for
     * installation ids, the target DynamicRangeSpec for bitrate scaling, and the RolloutsState
     * that attachRollouts snapshots. In the remaining roles it holds the typed constructor's
     * CoroutineContext, SignInConfig.DEFAULT or the work tags.
     */
    @JvmField
    var coroutineCtx: Any? = null

    /**
     * Holds the InvalidationTracker whose communitiesChanged receives true after join or leave,
     * the NewColleagueDao in syncContacts, the WorkerPool that persists non-full crash events, the
     * expected frame-rate Range in get(), a marked reference in the user-metadata role, or the
     * application Context.
     */
    @JvmField
    var invalidationTracker: Any? = null

    /**
     * Stores each argument in the slot of the same name with no checks. createReporter uses this
     * constructor, passing data capture, persistence, sender, log manager, user metadata, id
     * manager and workers in the order that recordCrash and sendReports cast them back.
     */
    constructor(
        apiInterface: Any?,
        communityDao: Any?,
        appsDao: Any?,
        sharedPrefsStorage: Any?,
        errorHandler: Any?,
        coroutineCtx: Any?,
        invalidationTracker: Any?
    ) {
        this.apiInterface = apiInterface
        this.communityDao = communityDao
        this.appsDao = appsDao
        this.sharedPrefsStorage = sharedPrefsStorage
        this.errorHandler = errorHandler
        this.coroutineCtx = coroutineCtx
        this.invalidationTracker = invalidationTracker
    }

    /**
     * Sign-in role. A null scopes argument becomes an empty set; otherwise communityDao keeps a
     * read-only view, so later edits to the caller's set still show through it.
     */
    constructor(accountName: String?, packageName: String?, scopes: Set<*>?) {
        val requiredScopes: Set<*> = if (scopes == null) {
            Collections.emptySet<Any?>()
        } else {
            Collections.unmodifiableSet(scopes)
        }
        communityDao = requiredScopes
        // The settings map is empty here, so the iterator has no elements, the check below does
        // not throw, and allScopes ends up holding just the required scopes.
        val apiSettings: Map<*, *> = Collections.emptyMap<Any?, Any?>()
        sharedPrefsStorage = apiSettings
        apiInterface = accountName
        errorHandler = packageName
        coroutineCtx = SignInConfig.DEFAULT
        val allScopes = HashSet<Any?>(requiredScopes)
        val iterator = apiSettings.values.iterator()
        if (iterator.hasNext()) {
            throw Checks.unexpectedElement(iterator)
        }
        // appsDao gets a read-only copy instead of a view, so, unlike communityDao, it does not
        // follow later changes to the caller's set.
        appsDao = Collections.unmodifiableSet(allScopes)
    }

    /**
     * Community-sync role with typed parameters; the community methods below cast the slots back
     * to these same types.
     */
    constructor(
        apiInterface: CoyoApiInterface,
        communityDao: CommunityDao,
        appsDao: AppResponseDao,
        sharedPrefsStorage: SessionStore,
        errorHandler: ErrorHandler,
        coroutineCtx: CoroutineContext,
        invalidationTracker: InvalidationTracker
    ) {
        this.apiInterface = apiInterface
        this.communityDao = communityDao
        this.appsDao = appsDao
        this.sharedPrefsStorage = sharedPrefsStorage
        this.errorHandler = errorHandler
        this.coroutineCtx = coroutineCtx
        this.invalidationTracker = invalidationTracker
    }

    /**
     * User-metadata role. Two StoredKeys are created with this instance as owner: enrichEvent
     * reads the one in sharedPrefsStorage as custom keys and the one in errorHandler as internal
     * keys. attachRollouts reads the RolloutsState placed in coroutineCtx.
     */
    constructor(sessionId: String?, fileStore: CommunityRepository?, workers: WorkerPool?) {
        sharedPrefsStorage = StoredKeys(this, false)
        errorHandler = StoredKeys(this, true)
        coroutineCtx = RolloutsState()
        // Starts with a null reference and a false mark.
        invalidationTracker = AtomicMarkableReference<String?>(null, false)
        apiInterface = sessionId
        // The file-store instance is wrapped for metadata storage; the same kind of instance is
        // what createReporter hands to ReportPersistence.
        communityDao = MetaDataStore(fileStore)
        appsDao = workers
    }

    /**
     * Work role: configuration, executor, foreground processor, database, spec and tags go into
     * the slots in that order.
     */
    constructor(
        context: Context,
        configuration: WorkConfiguration,
        workTaskExecutor: TaskExecutor,
        foregroundProcessor: ForegroundProcessor,
        workDatabase: WorkDatabase,
        workSpec: WorkSpec,
        tags: ArrayList<String>
    ) {
        apiInterface = configuration
        communityDao = workTaskExecutor
        appsDao = foregroundProcessor
        sharedPrefsStorage = workDatabase
        errorHandler = workSpec
        coroutineCtx = tags
        // Storing the application context rather than the given one keeps this object from holding
        // on to a shorter-lived Activity or Service context.
        val applicationContext: Context = context.applicationContext
        invalidationTracker = applicationContext
        WorkExtras(15)
    }

    /**
     * Leaves every slot null. Most members then fail on their first non-null cast unless the slots
     * are assigned beforehand.
     */
    constructor()

    /**
     * Maps the responses to contacts, writes them to the contact database, optionally records new
     * colleagues, and returns the mapped contacts together with the updated sync marker.
     */
    fun syncContacts(contactsResponse: List<ContactResponse>, skipNewColleagues: Boolean): ContactsWithSyncMarker {
        val contacts = contactsResponse.map { ContactMapper.toContact(it) }
        // The marker is updated twice: once here with no contacts, before the database write, and
        // again below with the mapped contacts; only the second result is returned.
        updateContactSyncMarker(emptyList())
        val contactDao = coroutineCtx as ContactDao
        // The block result is cast to the list of stored contacts, and that list, not the mapped
        // input, feeds the new-colleague filter.
        val items = com.bumptech.glide.c_2.v(
            contactDao.db, false, true, ContactUpsertBlock(contactDao, contacts, 0)
        ) as List<Contact>
        // Only contacts that are active and not hidden become new colleagues, each with seen =
        // false. Passing skipNewColleagues = true skips the insert completely.
        if (!skipNewColleagues) {
            val store: NewColleagueStore = invalidationTracker as NewColleagueDao
            store.insertAll(
                items.filter { it.isActive && !it.isHidden }
                    .map { ContactLookup.toNewColleague(it).copy(seen = false) }
            )
        }
        // The marker is accumulated from the mapped contacts, so it reflects the response even if
        // the stored list differs.
        val marker = updateContactSyncMarker(contacts)
        return ContactsWithSyncMarker(contacts, marker)
    }

    /**
     * Loads every persisted report, discards unreadable files, optionally filters by session,
     * fills in missing ids and queues each report. It returns a task that completes once every
     * per-report continuation has completed.
     */
    fun sendReports(sessionId: String?, executor: Executor?): PendingTask {
        val files = (communityDao as ReportPersistence).allReportFiles()
        val reports = ArrayList<ReportWithSessionId>()
        for (file in files as ArrayList<File>) {
            // Only IOException is caught here. A file that hits it is deleted, so the same file is
            // not retried on the next call.
            try {
                val json = ReportPersistence.readText(file)
                val crashReport = ReportJsonTransform.parseReport(json)
                val name = file.name
                reports.add(ReportWithSessionId(crashReport, name, file))
            } catch (e: IOException) {
                Log.w("FirebaseCrashlytics", "Could not load report file $file; deleting", e)
                file.delete()
            }
        }
        val tasks = ArrayList<Any?>()
        for (entry in reports) {
            var report = entry
            // With a sessionId, only reports of that session are sent; with null, every loaded
            // report is sent.
            if (sessionId != null && sessionId != report.sessionId) {
                continue
            }
            val sender = appsDao as ReportSender
            val crashReport = report.report
            val installationId = crashReport.installationId
            var onDemand = true
            // If either the installation id or the auth token is missing, both are replaced from
            // one installIds(true) call. A report that has a token but no installation id
            // therefore gets a new token as well.
            if (installationId == null || crashReport.authToken == null) {
                val installIds = (coroutineCtx as IdManager).installIds(true)
                val idBuilder = report.report.toBuilder()
                idBuilder.installationId = installIds.installationId
                val withInstallationId = idBuilder.build()
                val tokenBuilder = withInstallationId.toBuilder()
                tokenBuilder.authToken = installIds.authToken
                report = ReportWithSessionId(tokenBuilder.build(), report.sessionId, report.file)
            }
            // onDemand stays true only when a sessionId was given. For example, sendReports("s1",
            // e) takes the capacity-checked branch, while sendReports(null, e) hands every report
            // to queue.sendReport.
            if (sessionId == null) {
                onDemand = false
            }
            val queue = sender.queue
            val pending = queue.pending
            // Locking the pending list makes the size check and the enqueue one step for any other
            // caller that locks the same list.
            val source = synchronized(pending) {
                val taskSource = TaskSource()
                // The on-demand path always increments the recorded counter. Below capacity it
                // runs a SendTask on the queue's executor; at or above capacity it calls
                // onQueueFull and increments the dropped counter. For example, with capacity 3 and
                // 3 pending, the report is dropped. Either way the task source gets the report at
                // once, so the returned task does not wait for the upload.
                if (onDemand) {
                    (queue.counter.recorded as AtomicInteger).getAndIncrement()
                    if (queue.pending.size < queue.capacity) {
                        val logger = Diagnostics.LOGGER
                        logger.debug("Enqueueing report: " + report.sessionId)
                        logger.debug("Queue size: " + queue.pending.size)
                        queue.executor.execute(SendTask(queue, report, taskSource, false, 12))
                        logger.debug("Closing task for report: " + report.sessionId)
                        taskSource.setResult(report)
                    } else {
                        queue.onQueueFull()
                        val message = "Dropping report due to queue being full: " + report.sessionId
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics", message, null)
                        }
                        (queue.counter.dropped as AtomicInteger).getAndIncrement()
                        taskSource.setResult(report)
                    }
                } else {
                    // Non-on-demand reports pass their task source to the queue, and the queue
                    // decides when that source completes.
                    queue.sendReport(report, taskSource)
                }
                taskSource
            }
            // Each report's task continues on the caller's executor, and the returned task follows
            // that continuation, not the raw send.
            tasks.add(source.task.continueWith(executor, ResultContinuation(this, 24)))
        }
        return CommonUtils.whenAll(tasks)
    }

    /**
     * Reads the stored contact marker from prefs, combines it with the given contacts and writes
     * the combined marker back.
     */
    fun updateContactSyncMarker(list: List<Contact>): SyncMarker {
        val storage = appsDao as SyncMarkerDaoFactory
        val prefs = storage.prefs
        // Long.MIN_VALUE stands for a missing key. A stored marker exists unless both values are
        // negative: min = -1 and max = 5 still give SyncMarker(-1, 5), while two missing keys give
        // null.
        val min = prefs.getLong("contact-sync-marker-min", Long.MIN_VALUE)
        val max = prefs.getLong("contact-sync-marker-max", Long.MIN_VALUE)
        val stored = if (min < 0L && max < 0L) {
            null
        } else {
            SyncMarker(min, max)
        }
        // When there is no stored marker, both bounds are passed as null.
        val (accumulatedMin, accumulatedMax) = CommonUtils.accumulateMarker(stored?.min, stored?.max, list, false)
        val syncMarker = SyncMarker(accumulatedMin, accumulatedMax)
        // apply() writes in the background, so the returned marker is what the caller should use
        // right away.
        prefs.edit()
            .putLong("contact-sync-marker-min", syncMarker.min)
            .putLong("contact-sync-marker-max", syncMarker.max)
            .apply()
        return syncMarker
    }

    fun deletePreviousFileSystem(name: String?) {
        // The name is resolved under the root directory held in communityDao. The debug line
        // appears only when the file existed and deleteRecursively reports the top entry deleted.
        val file = File(communityDao as File, name)
        if (file.exists() && deleteRecursively(file)) {
            val message = "Deleted previous Crashlytics file system: " + file.path
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
        }
    }

    // Resolves the video encoder configuration from the video profile and the expected frame rate range.
    override fun get(): Any? {
        // The video role's slots, cast in one place: mime type, target size, encoder profile and
        // expected frame-rate range.
        val mimeType = apiInterface as String
        val size = sharedPrefsStorage as Size
        val profile = errorHandler as VideoProfileSpec
        val profileFrameRate = profile.frameRate
        val range = invalidationTracker as Range<Int>
        val rangeObject: Any = range
        val unspecified = FrameRates.UNSPECIFIED_RANGE
        // A specified range clamps the profile rate; otherwise the profile rate is used as is. For
        // example, a profile at 60 fps with a range of [15, 30] resolves to 30 fps.
        val resolvedFrameRate: Int = if (!Objects.equals(rangeObject, unspecified)) {
            range.clamp(profileFrameRate)
        } else {
            profileFrameRate
        }
        // The log shows <UNSPECIFIED> instead of the sentinel range object, so the two cases can
        // be told apart.
        CommonUtils.debug(
            "VidEncVdPrflRslvr",
            String.format(
                "Resolved frame rate %dfps [Video profile frame rate: %dfps, Expected operating range: %s]",
                resolvedFrameRate, profileFrameRate,
                if (Objects.equals(rangeObject, unspecified)) "<UNSPECIFIED>" else rangeObject
            )
        )
        CommonUtils.debug("VidEncVdPrflRslvr", "Resolved VIDEO frame rate: " + resolvedFrameRate + "fps")
        val bitrateRange = (appsDao as VideoSpec).bitrateRange
        CommonUtils.debug("VidEncVdPrflRslvr", "Using resolved VIDEO bitrate from EncoderProfiles")
        // Scaling takes each target value next to the matching profile value: bit depth, frame
        // rate, width and height. The result is bounded by the VideoSpec bitrate range.
        val bitrate = VideoConfigUtil.scaleBitrate(
            profile.bitrate, (coroutineCtx as DynamicRangeSpec).bitDepth, profile.bitDepth,
            resolvedFrameRate, profile.frameRate, size.width, profile.width, size.height, profile.height,
            bitrateRange
        )
        val profileId = profile.profile
        // The data space is derived from the profile id and the mime type together.
        val dataSpace = VideoConfigUtil.dataSpaceFor(profileId, mimeType)
        val builder = EncoderConfigFactory.builder()
        builder.mimeType = mimeType
        // The timebase is the only slot cast as nullable. When it is missing, get() throws here
        // with a named message before the builder is built.
        val inputTimebase = communityDao as Timebase? ?: throw NullPointerException("Null inputTimebase")
        builder.inputTimebase = inputTimebase
        builder.resolution = size
        builder.bitrate = bitrate
        builder.frameRate = resolvedFrameRate
        builder.profile = profileId
        builder.dataSpace = dataSpace
        return builder.build()
    }

    /**
     * Uses sharedPrefsStorage as the API for this call. A non-null body is mapped, stored through
     * the ContactDao and returned; a null body returns null, and any exception goes to the
     * ErrorHandler and also yields null.
     */
    suspend fun fetchContact(contactId: String): Contact? {
        return try {
            val response = (sharedPrefsStorage as CoyoApiInterface).getContact(contactId)
            val body = response.body as ContactResponse?
            if (body != null) {
                val contact = ContactMapper.toContact(body)
                (coroutineCtx as ContactDao).insert(contact)
                contact
            } else {
                null
            }
        } catch (e: Exception) {
            (errorHandler as ErrorHandler).handle(e)
            null
        }
    }

    /**
     * Requests one page of 20 communities sorted by display name, with the membership filter
     * picked from type. The items are then saved under that same type, so the local rows are
     * tagged with the list they came from.
     */
    public suspend fun fetchCommunities(page: Int, type: CommunityLocalType): List<Community> {
        return try {
            val clause = when (type) {
                CommunityLocalType.ALL -> "archived=false"
                CommunityLocalType.INVITATIONS -> "archived=false&membershipStatus=INVITED"
                CommunityLocalType.JOINED -> "archived=false&membershipStatus=APPROVED"
            }
            val communitiesResponse = (apiInterface as CoyoApiInterface).getCommunities(
                null,
                page,
                "displayName.sort",
                20,
                "allCategories%3D0%26archived%3D0%26categories%3D0",
                "displayName,description",
                clause,
                "*",
                true
            )
            // A null body becomes an empty item list. saveCommunities is still called with it.
            val items: List<CommunityItemResponse> =
                (ResponseUtils.bodyOrNull(communitiesResponse) as ContentResponse<CommunityItemResponse>?)?.content
                    ?: emptyList()
            // Exceptions thrown while saving, including from its subscription request, are caught
            // below and turn into an empty result.
            saveCommunities(items, type)
        } catch (e: Exception) {
            (errorHandler as ErrorHandler).handle(e)
            emptyList()
        }
    }

    /**
     * Runs a read of the contact database with a block that receives the single id-or-slug. A cast
     * null means no matching contact.
     */
    fun findContactByIdOrSlug(slugOrId: String): Contact? {
        val contactDao = coroutineCtx as ContactDao
        return com.bumptech.glide.c_2.v(
            contactDao.db, true, false, ContactQueryBlock(slugOrId, contactDao, 0)
        ) as Contact?
    }

    /**
     * Builds one query that matches either column. The placeholders are appended twice for the
     * same size, so 3 inputs give 6 bound positions. PeopleListLambda receives the list and its
     * size to fill both groups, and only active contacts are returned.
     */
    fun findContactsByIdsOrSlugs(slugsOrIds: List<String>): List<Contact> {
        val contactDao = coroutineCtx as ContactDao
        val builder = StringBuilder()
        builder.append("SELECT * FROM contact WHERE (id IN (")
        val size = slugsOrIds.size
        QueryUtil.appendPlaceholders(size, builder)
        builder.append(")  OR slug IN (")
        QueryUtil.appendPlaceholders(slugsOrIds.size, builder)
        val sql = builder.append(")) AND active = 1").toString()
        return com.bumptech.glide.c_2.v(
            contactDao.db, true, false, PeopleListLambda(sql, slugsOrIds, size, contactDao)
        ) as List<Contact>
    }

    /**
     * Fetches up to 70 workspace senders the current user follows (page 0), loads those
     * communities by id, stores them and returns them in subscription order. Any failed step or
     * empty id list returns an empty list.
     */
    suspend fun fetchWorkspaceCommunities(): List<Community> {
        try {
            val api = apiInterface as CoyoApiInterface
            val userId = (sharedPrefsStorage as SessionStore).currentUserId()
            val subscriptionsResponse = api.getSubscriptionsSenders(0, 70, userId, "type=workspace")

            if (!subscriptionsResponse.rawResponse.isSuccessful) return emptyList()

            val workspaceIds = (subscriptionsResponse.body as SubscriptionsSendersResponse?)
                ?.page?.content?.map { it.id }

            if (workspaceIds == null || workspaceIds.isEmpty()) return emptyList()

            val communitiesResponse =
                (apiInterface as CoyoApiInterface).getCommunitiesByIds(workspaceIds, "archived%3Dfalse", "*")

            // If this second request is unsuccessful, nothing is stored, and the method falls
            // through to the empty result at the end.
            if (communitiesResponse.rawResponse.isSuccessful) {
                val communities = (communitiesResponse.body as List<CommunityItemResponse>?)
                    ?.map { CommunityMapper.toCommunity(it) }
                if (communities != null) {
                    // Restores the order of the subscription list and drops ids the community
                    // request did not return. For example, ids [b, a, c] with communities [a, b]
                    // give [b, a].
                    val ordered = ArrayList<Community>()
                    for (id in workspaceIds) {
                        val community = communities.firstOrNull { it.id == id }
                        if (community != null) {
                            ordered.add(community)
                        }
                    }
                    (communityDao as CommunityDao).insertAll(ordered)
                    return ordered
                }
            }
        } catch (e: Exception) {
            (errorHandler as ErrorHandler).handle(e)
        }
        return emptyList()
    }

    /**
     * A cold flow: each collector starts its own network fetch and receives one value, which is
     * null on any failure.
     */
    fun observeCommunity(communityId: String): Flow<Community?> {
        return flow { emit(fetchCommunity(communityId)) }
    }

    /**
     * An unsuccessful status throws CantAccessCommunitiesException into the catch below, so it is
     * reported to the ErrorHandler and returns null. A null body returns null without saving
     * anything.
     */
    suspend fun fetchCommunity(communityId: String): Community? {
        return try {
            val communityResponse = (apiInterface as CoyoApiInterface).getCommunity(communityId, "*")
            if (!communityResponse.rawResponse.isSuccessful) {
                throw CantAccessCommunitiesException()
            }
            val communityItem = ResponseUtils.bodyOrNull(communityResponse) as CommunityItemResponse?
                ?: return null
            // The fetched community is saved with type ALL, and the saved copy, which carries its
            // subscription state, is returned.
            saveCommunities(listOf(communityItem), CommunityLocalType.ALL).firstOrNull()
        } catch (e: Exception) {
            (errorHandler as ErrorHandler).handle(e)
            null
        }
    }

    /**
     * Returns a query over the communities table that runs the id-or-slug block again whenever
     * that table is reported changed, so local writes such as join and leave show up without a new
     * call.
     */
    fun observeCommunityByIdOrSlug(communityIdOrSlug: String): ObservableQuery {
        val dao = communityDao as CommunityDao
        return dao.db.invalidationTracker().createLiveData(
            arrayOf("communities"),
            false,
            CommunityQueryBlock(communityIdOrSlug, dao, 0)
        )
    }

    /**
     * Requests the members of one community with 10 as the last argument. A member without a user
     * becomes Contact.EMPTY, so the list keeps one entry per returned member.
     */
    suspend fun fetchCommunityMembers(communityId: String): List<CommunityMember> {
        try {
            val communityMembersResponse =
                (apiInterface as CoyoApiInterface).getCommunityMembers(communityId, null, null, 10)

            if (communityMembersResponse.rawResponse.isSuccessful) {
                val content =
                    (ResponseUtils.bodyOrNull(communityMembersResponse) as ContentResponse<CommunityMembersResponse>?)
                        ?.content
                if (content != null) {
                    return content.map { member ->
                        val user = member.user
                        CommunityMember(if (user != null) ContactMapper.toContact(user) else Contact.EMPTY)
                    }
                }
                // A successful response with a null body or missing content also yields an empty
                // list.
                return emptyList()
            }
        } catch (e: Exception) {
            (errorHandler as ErrorHandler).handle(e)
        }
        return emptyList()
    }

    /**
     * Creates the session directory under the root held in sharedPrefsStorage if it is missing,
     * and returns a path inside it without creating the file itself.
     */
    fun getSessionFile(sessionId: String?, fileName: String?): File {
        val sessionDir = File(sharedPrefsStorage as File, sessionId)
        sessionDir.mkdirs()
        return File(sessionDir, fileName)
    }

    /**
     * Makes one subscription request for all items, with their ids comma-joined into a single list
     * element. Each item is then marked subscribed if its id appears as a senderId in the
     * response.
     */
    suspend fun saveCommunities(items: List<CommunityItemResponse>, type: CommunityLocalType): List<Community> {
        val senderIds = items.joinToString(",") { it.id }
        val response = (apiInterface as CoyoApiInterface).getSubscriptions(
            (sharedPrefsStorage as SessionStore).currentUserId(),
            listOf(senderIds)
        )
        // A null body means no subscriptions, so every item is saved as not subscribed.
        val subscriptions: Map<Any?, SubscriptionsResponse> =
            (response.body as List<SubscriptionsResponse>?)?.associateBy { it.senderId } ?: emptyMap()
        // For example, with items x and y and a subscription only for y, y becomes subscribed and
        // x does not. A missing autoSubscribe value counts as false.
        val withSubscriptions = items.map { item ->
            CommunityWithSubscription(
                item,
                subscriptions[item.id] != null,
                subscriptions[item.id]?.autoSubscribe ?: false
            )
        }
        // Each item's own localType is passed to the constructor and then overwritten by the type
        // argument, so the stored rows take the caller's list type.
        val communities = withSubscriptions.map { entry ->
            val item = entry.community
            Community(
                item.id, item.slug, item.typeName, item.created, item.displayNameInitials, item.displayName,
                item.color, item.modified, item.publishDate, item.name ?: "", item.description,
                item.usedLanguage, item.defaultLanguage, item.published, item.categories, item.imageUrls,
                item.visibility, item.membershipStatus, item.public, item.appNavigation, item.topApps,
                entry.subscribed, item.memberCount, item.permissions, item.localType
            ).copy(localType = type)
        }
        (communityDao as CommunityDao).insertAll(communities)
        // Returns the saved list in the same order as the input items.
        return communities
    }

    /**
     * Runs an id statement block for contactId in the contact database. Nothing is returned, so
     * callers can't tell whether a row was affected.
     */
    fun removeContact(contactId: String) {
        val contactDao = coroutineCtx as ContactDao
        com.bumptech.glide.c_2.v(contactDao.db, false, true, IdStatementBlock(contactId, 18))
    }

    /**
     * Sends the join request and updates local state on success. It returns the status from the
     * response body, and NONE for a null body, a missing status or any exception.
     */
    public suspend fun joinCommunity(community: Community): MembershipStatus {
        val dao = communityDao as CommunityDao
        try {
            val response = (apiInterface as CoyoApiInterface).joinCommunity(community.id)
            val rawResponse = response.rawResponse
            val body = response.body
            if (rawResponse.isSuccessful) {
                val membership = body as CommunityMembershipResponse?
                if (membership?.status == MembershipStatus.APPROVED) {
                    val id = community.id
                    // The new count is the passed community's count plus one, for example 41
                    // becomes 42, and it is computed from the caller's snapshot, not from the
                    // stored row.
                    val memberCount = (community.memberCount + 1).toLong()
                    com.bumptech.glide.c_2.v(dao.db, false, true, MemberCountUpdate(true, memberCount, id, 0))
                }
            }
            if (response.rawResponse.isSuccessful) {
                val membership = body as CommunityMembershipResponse?
                if (membership != null) {
                    val membershipStatus = membership.status
                    if (membershipStatus != null) {
                        val id = community.id
                        val type = CommunityLocalType.INVITATIONS
                        // Looks up the stored INVITATIONS row for this id. If one exists, an id
                        // statement runs, and the invitation is inserted again twice with the new
                        // status, once as JOINED and once as ALL.
                        val invitation = com.bumptech.glide.c_2.v(
                            dao.db, true, false, DaoBlock(11, id, dao, type)
                        ) as Community?
                        if (invitation != null) {
                            com.bumptech.glide.c_2.v(dao.db, false, true, IdStatementBlock(id, 17))
                            dao.insert(
                                invitation.copy(
                                    membershipStatus = membershipStatus,
                                    localType = CommunityLocalType.JOINED
                                )
                            )
                            dao.insert(
                                invitation.copy(
                                    membershipStatus = membershipStatus,
                                    localType = CommunityLocalType.ALL
                                )
                            )
                        }
                        // Writes the returned status for the id with the same block kind that
                        // leaveCommunity uses with NONE.
                        com.bumptech.glide.c_2.v(dao.db, false, true, DaoBlock(10, dao, membershipStatus, id))
                    }
                }
                (invalidationTracker as InvalidationTracker).communitiesChanged.post(true)
            }
            val membership = body as CommunityMembershipResponse?
            if (membership != null) {
                val membershipStatus = membership.status
                if (membershipStatus != null) {
                    return membershipStatus
                }
            }
            return MembershipStatus.NONE
        } catch (e: Exception) {
            (errorHandler as ErrorHandler).handle(e)
        }
        return MembershipStatus.NONE
    }

    /**
     * Sends the leave request. On success it sets the local status to NONE and returns SUCCESS; a
     * 400 returns NOT_ALLOWED; any other status or an exception returns FAILED.
     */
    suspend fun leaveCommunity(community: Community): JoinStatus {
        val failed = JoinStatus.FAILED
        val dao = communityDao as CommunityDao
        try {
            val response = (apiInterface as CoyoApiInterface).leaveCommunity(community.id)
            val rawResponse = response.rawResponse
            val successful = rawResponse.isSuccessful
            if (successful) {
                val id = community.id
                val membershipStatus = MembershipStatus.NONE
                com.bumptech.glide.c_2.v(dao.db, false, true, DaoBlock(10, dao, membershipStatus, id))

                // Only a community that was APPROVED in the passed snapshot gets its count lowered
                // and the id statement run on the apps database.
                if (community.membershipStatus == MembershipStatus.APPROVED) {
                    // The count never goes below zero: 5 becomes 4, and 0 stays 0.
                    val memberCount = (community.memberCount - 1).coerceAtLeast(0).toLong()
                    com.bumptech.glide.c_2.v(dao.db, false, true, MemberCountUpdate(false, memberCount, id, 0))
                    val apps = appsDao as AppResponseDao
                    com.bumptech.glide.c_2.w(IdStatementBlock(id, 4), apps.db, false, true)
                }
                (invalidationTracker as InvalidationTracker).communitiesChanged.post(true)
                return JoinStatus.SUCCESS
            }
            if (!successful && rawResponse.code == 400) {
                return JoinStatus.NOT_ALLOWED
            }
            return failed
        } catch (e: Exception) {
            (errorHandler as ErrorHandler).handle(e)
        }
        return failed
    }

    /**
     * Builds a crash or error event for one throwable and thread, adds logs, keys and rollouts,
     * and persists it. The throwable must be non-null; a null one leaves trimmed null and fails at
     * the !! below.
     */
    fun recordCrash(
        throwable: Throwable?,
        thread: Thread,
        type: String,
        metadata: EventMetadata,
        includeAllThreads: Boolean
    ) {
        val isCrash = type == "crash"
        val dataCapture = apiInterface as ReportDataCapture
        val timestamp = metadata.timestamp
        val context = dataCapture.context
        val orientation = context.resources.configuration.orientation
        val trimmer = dataCapture.trimmer
        // Pushing the cause chain and popping from the deepest cause rebuilds it innermost first.
        // For A caused by B, B is popped first with a null cause, then A is popped with the
        // trimmed B as its cause, so trimmed ends as the trimmed A.
        val stack = Stack<Throwable>()
        var cause = throwable
        while (cause != null) {
            stack.push(cause)
            cause = cause.cause
        }
        var trimmed: TrimmedThrowable? = null
        while (!stack.isEmpty()) {
            val current = stack.pop()
            val sentinel = TrimmedThrowable.SENTINEL
            val localizedMessage = current.localizedMessage
            val className = current.javaClass.name
            val trimmedElements = trimmer.trim(current.stackTrace)
            val next = TrimmedThrowable()
            next.localizedMessage = localizedMessage
            next.className = className
            next.stackTrace = trimmedElements
            next.cause = trimmed
            trimmed = next
        }
        val builder = EventBuilder()
        builder.type = type
        builder.timestamp = timestamp
        // Sets bit 1 of setFlags after the timestamp is assigned.
        builder.setFlags = (builder.setFlags.toInt() or 1).toByte()
        val currentProcess = Diagnostics.PROCESSES.currentProcess(context)
        val importance = (currentProcess as ProcessDetails).importance
        // A positive importance of 100 (foreground) gives false, any other positive value gives
        // true, and zero or below gives null. For example, 200 becomes true.
        val background: Boolean? = if (importance > 0) importance != 100 else null
        val appProcesses = Diagnostics.appProcesses(context)
        val orientationFlag: Byte = 1
        val threads = ArrayList<Any?>()
        val elements = trimmed!!.stackTrace as Array<StackTraceElement>
        val threadName = thread.name ?: throw NullPointerException("Null name")
        val importanceFlag: Byte = 1
        // The crashed thread's frames are taken with 4 and the other threads' frames with 0; the
        // same values are passed to ThreadInfo.
        val frames = ReportDataCapture.framesOf(elements, 4) ?: throw NullPointerException("Null frames")
        if (importanceFlag.toInt() == 1) {
            threads.add(ThreadInfo(4, threadName, frames))
            if (includeAllThreads) {
                // With includeAllThreads, every other live thread is added with its own trimmed
                // stack; the crashed thread is skipped because it is already first in the list.
                for ((key, value) in Thread.getAllStackTraces()) {
                    if (key != thread) {
                        val otherElements = trimmer.trim(value)
                        val otherName = key.name ?: throw NullPointerException("Null name")
                        val otherFrames = ReportDataCapture.framesOf(otherElements, 0)
                            ?: throw NullPointerException("Null frames")
                        if (importanceFlag.toInt() != 1) {
                            val missing = StringBuilder()
                            if (importanceFlag.toInt() == 0) {
                                missing.append(" importance")
                            }
                            throw IllegalStateException(Checks.prefixWith(missing, "Missing required properties:"))
                        }
                        threads.add(ThreadInfo(0, otherName, otherFrames))
                    }
                }
            }
            val threadList = Collections.unmodifiableList(threads)
            val exception = ReportDataCapture.exceptionOf(trimmed, 0)
            val signal = ReportDataCapture.signal()
            val binaries = dataCapture.binaryImages() ?: throw NullPointerException("Null binaries")
            val execution = Execution(threadList, exception, null, signal, binaries)
            if (orientationFlag.toInt() == 1) {
                // The app part starts with no custom or internal attributes; enrichEvent replaces
                // it when either set has entries.
                builder.app = Application(execution, null, null, background, currentProcess, appProcesses, orientation)
                builder.device = dataCapture.device(orientation)
                val event = builder.build()
                val eventKeys = metadata.additionalKeys
                val logFileManager = sharedPrefsStorage as LogFileManager
                val userMetadata = errorHandler as CommunityRepository
                // The event is enriched with logs and keys first, and the rollouts are attached to
                // that enriched result.
                val finalEvent = attachRollouts(enrichEvent(event, logFileManager, userMetadata, eventKeys), userMetadata)
                // Without all threads, the event is persisted later on the background worker. With
                // all threads, it is persisted on the calling thread before recordCrash returns.
                // isCrash is true only when type is exactly "crash".
                if (!includeAllThreads) {
                    (invalidationTracker as WorkerPool).background.submit(
                        PersistEventTask(this, finalEvent, metadata, isCrash, 0)
                    )
                    return
                }
                (communityDao as ReportPersistence).persistEvent(finalEvent, metadata.sessionId, isCrash)
                return
            }
            val missing = StringBuilder()
            if (orientationFlag.toInt() == 0) {
                missing.append(" uiOrientation")
            }
            throw IllegalStateException(Checks.prefixWith(missing, "Missing required properties:"))
        }
        val missing = StringBuilder()
        if (importanceFlag.toInt() == 0) {
            missing.append(" importance")
        }
        throw IllegalStateException(Checks.prefixWith(missing, "Missing required properties:"))
    }

    companion object {
        /**
         * Adds the current log text and the custom and internal keys to an event. The custom keys
         * come from the user-metadata instance, merged with the event's own keys when it has any.
         * The app part is rebuilt only if at least one attribute set has entries.
         */
        @JvmStatic
        fun enrichEvent(
            event: EventImpl,
            logFileManager: LogFileManager,
            userMetadata: CommunityRepository,
            eventKeys: Map<*, *>
        ): EventImpl {
            val builder = event.toBuilder()
            val log = (logFileManager.store as LogStore).logAsString()
            if (log != null) {
                builder.log = EventLog(log)
            } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "No log data to include with this event.", null)
            }
            val customKeys = userMetadata.sharedPrefsStorage as StoredKeys
            val customKeyMap: Map<String, String>
            if (eventKeys.isEmpty()) {
                val keys = (customKeys.keysRef as AtomicMarkableReference<*>).reference as KeysMap
                // Each KeysMap is copied while holding its lock, so a concurrent writer can't
                // change it during the copy and later changes don't reach this event.
                customKeyMap = synchronized(keys) {
                    Collections.unmodifiableMap(HashMap<String, String>(keys.keyValues))
                }
            } else {
                val keys = (customKeys.keysRef as AtomicMarkableReference<*>).reference as KeysMap
                val existing = synchronized(keys) {
                    Collections.unmodifiableMap(HashMap<String, String>(keys.keyValues))
                }
                val merged = HashMap<String, String>(existing)
                var ignored = 0
                for (entry in eventKeys.entries) {
                    // Every key and value is truncated to 1024 characters before it is used.
                    val key = KeysMap.truncate(1024, entry.key as String)
                    // An event key that is new once the merged map already holds 64 entries is
                    // skipped, but an existing key is still overwritten. For example, with 64
                    // stored keys, an event with "a" (already stored) and "z" (new) updates "a",
                    // drops "z" and logs 1 ignored key.
                    if (merged.size >= 64 && !merged.containsKey(key)) {
                        ignored++
                        continue
                    }
                    merged[key] = KeysMap.truncate(1024, entry.value as String)
                }
                if (ignored > 0) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Ignored $ignored keys when adding event specific keys. Maximum allowable: 1024",
                        null
                    )
                }
                customKeyMap = Collections.unmodifiableMap(merged)
            }
            val customAttributes = sortedEntries(customKeyMap)
            val internalKeys =
                ((userMetadata.errorHandler as StoredKeys).keysRef as AtomicMarkableReference<*>).reference as KeysMap
            val internalKeyMap = synchronized(internalKeys) {
                Collections.unmodifiableMap(HashMap<String, String>(internalKeys.keyValues))
            }
            val internalAttributes = sortedEntries(internalKeyMap)
            // If both attribute lists are empty, the original app part is kept untouched.
            if (!customAttributes.isEmpty() || !internalAttributes.isEmpty()) {
                val app = event.app as Application
                builder.app = Application(
                    app.execution,
                    customAttributes,
                    internalAttributes,
                    app.background,
                    app.currentProcess,
                    app.appProcesses,
                    app.uiOrientation
                )
            }
            return builder.build()
        }

        /**
         * Adds one item in group 0 under the option's id and order, with the title picked from the
         * option's ordinal. Show-as-action 1 is the platform's "if room" mode.
         */
        @JvmStatic
        fun addMenuItem(menu: Menu, option: MenuItemOption) {
            val id = option.id
            val order = option.order
            val titleRes = when (option.ordinal) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                // On SDK 26 and below the literal id is used as the title instead of
                // android.R.string.autofill. Any ordinal outside 0 to 4 throws.
                4 -> if (Build.VERSION.SDK_INT <= 26) 2131951731 else android.R.string.autofill
                else -> throw NoWhenBranchMatchedException()
            }
            menu.add(0, id, order, titleRes).setShowAsAction(1)
        }

        /**
         * Makes the item's presence follow the callback: a callback with no item adds it, and no
         * callback with an item removes it. In every other case nothing changes, and an existing
         * item is not updated.
         */
        @JvmStatic
        fun updateMenuItem(menu: Menu, option: MenuItemOption, onClick: (() -> Unit)?) {
            val id = option.id
            if (onClick != null && menu.findItem(id) == null) {
                addMenuItem(menu, option)
                return
            }
            if (onClick == null && menu.findItem(id) != null) {
                menu.removeItem(id)
            }
        }

        /**
         * Converts the current rollout assignments into report entries. A missing variant id,
         * rollout id, parameter key or parameter value throws and aborts the whole conversion.
         */
        @JvmStatic
        fun attachRollouts(event: EventImpl, userMetadata: CommunityRepository): Event {
            val rolloutsState = userMetadata.coroutineCtx as RolloutsState
            // The assignment list is copied under the state's lock, so additions during the loop
            // do not affect this event.
            val assignments = synchronized(rolloutsState) {
                Collections.unmodifiableList(ArrayList(rolloutsState.assignments))
            }
            val rollouts = ArrayList<Any?>()
            for (index in 0 until assignments.size) {
                val assignment = assignments[index] as RolloutAssignment
                val rolloutBuilder = RolloutAssignmentBuilder()
                val rollout = assignment as RolloutAssignmentImpl
                val variantId = rollout.variantId ?: throw NullPointerException("Null variantId")
                val rolloutId = rollout.rolloutId ?: throw NullPointerException("Null rolloutId")
                rolloutBuilder.variant = RolloutVariant(rolloutId, variantId)
                val parameterKey = rollout.parameterKey ?: throw NullPointerException("Null parameterKey")
                rolloutBuilder.parameterKey = parameterKey
                val parameterValue = rollout.parameterValue ?: throw NullPointerException("Null parameterValue")
                rolloutBuilder.parameterValue = parameterValue
                rolloutBuilder.templateVersion = rollout.templateVersion
                rolloutBuilder.setFlags = (rolloutBuilder.setFlags.toInt() or 1).toByte()
                rollouts.add(rolloutBuilder.build())
            }
            // With no assignments, the same event instance is returned rather than a rebuilt copy.
            if (rollouts.isEmpty()) {
                return event
            }
            val eventBuilder = event.toBuilder()
            eventBuilder.rollouts = EventRollouts(rollouts)
            return eventBuilder.build()
        }

        /**
         * Reads the stream to its end in 8192-byte chunks and decodes all bytes as UTF-8 at the
         * end, so a multi-byte character split across chunks still decodes correctly. Both streams
         * are closed, including the caller's input. A null input fails with IOException on the
         * first read.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readStreamToString(inputStream: InputStream?): String {
            return BufferedInputStream(inputStream).use { stream ->
                ByteArrayOutputStream().use { byteArrayOutputStream ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = stream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        byteArrayOutputStream.write(buffer, 0, read)
                    }
                    byteArrayOutputStream.toString(StandardCharsets.UTF_8.name())
                }
            }
        }

        /**
         * Wires the reporter: data capture and persistence from the given parts, then a JSON
         * transport, a queue built from the current settings and the on-demand counter, and a
         * sender over that queue. The result is built with the seven-slot constructor in the order
         * that recordCrash and sendReports expect.
         */
        @JvmStatic
        fun createReporter(
            context: Context,
            idManager: IdManager,
            fileStore: CommunityRepository,
            appData: AppData,
            logFileManager: LogFileManager,
            userMetadata: CommunityRepository,
            trimmer: StackTraceTrimmer,
            settingsProvider: ConfigBuilder,
            onDemandCounter: ReportCounter,
            sessionSubscriber: SessionSubscriber,
            workers: WorkerPool
        ): CommunityRepository {
            val dataCapture = ReportDataCapture(context, idManager, appData, trimmer, settingsProvider)
            val persistence = ReportPersistence(fileStore, settingsProvider, sessionSubscriber)
            val jsonTransform = ReportSender.JSON_TRANSFORM
            // The transport service must be initialized before instance() is called on the next
            // line.
            TransportService.initialize(context)
            val transport = TransportService.instance()
                .newFactory(UploadDestination(ReportSender.ENDPOINT, ReportSender.API_KEY))
                .transport("FIREBASE_CRASHLYTICS_REPORT", PayloadEncoding("json"), ReportSender.PAYLOAD_TRANSFORMER)
            val queue = ReportQueue(transport, settingsProvider.settings(), onDemandCounter)
            val sender = ReportSender(queue)
            return CommunityRepository(dataCapture, persistence, sender, logFileManager, userMetadata, idManager, workers)
        }

        /**
         * Turns each entry into a CustomAttribute, sorts them with SortComparator(4) and returns a
         * read-only list. A null key or value throws.
         */
        @JvmStatic
        fun sortedEntries(map: Map<*, *>): List<CustomAttribute> {
            val list = ArrayList<CustomAttribute>()
            list.ensureCapacity(map.size)
            for (entry in map.entries) {
                val key = entry.key as String? ?: throw NullPointerException("Null key")
                val value = entry.value as String? ?: throw NullPointerException("Null value")
                list.add(CustomAttribute(key, value))
            }
            Collections.sort(list, SortComparator(4))
            return Collections.unmodifiableList(list)
        }

        /**
         * The class-wide lock keeps concurrent callers in this process from racing between the
         * existence check, the delete and mkdirs. An existing regular file at the path is deleted
         * and replaced by a directory. If mkdirs fails, the error is only logged and nothing is
         * thrown.
         */
        @JvmStatic
        fun ensureDirectory(file: File) {
            synchronized(CommunityRepository::class.java) {
                if (file.exists()) {
                    if (file.isDirectory) return
                    val message = "Unexpected non-directory file: $file; deleting file and creating new directory."
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                    file.delete()
                }
                if (!file.mkdirs()) {
                    Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: $file", null)
                }
            }
        }

        /**
         * Deletes children depth-first and ignores their results. The return value is only whether
         * the top entry was deleted, which is false if any child remained. A plain file or an
         * unreadable directory lists as null and is deleted directly.
         */
        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteRecursively(child)
                }
            }
            return file.delete()
        }

        /**
         * A null array gives an immutable empty list. Otherwise the list is a fixed-size view
         * backed by the array, so writes through it change the array.
         */
        @JvmStatic
        fun asListOrEmpty(items: Array<Any?>?): List<Any?> {
            if (items == null) {
                return Collections.emptyList()
            }
            return items.asList()
        }
    }
}
