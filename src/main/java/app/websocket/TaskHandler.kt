/*
 * Dispatches one Function1 implementation to one of many unrelated jobs, chosen by the integer
 * kind fixed at construction. The target field holds the object each job acts on, and input is the
 * value passed at call time. The jobs fall into a few groups: reading query rows into data objects
 * (kinds 7 to 10), applying a fetched user profile to stored session state (kind 2), starting or
 * stopping background work (kind 3), registering dependency injection modules (kind 4), updating
 * views and view models, and forwarding to library helpers. Each branch casts what it uses to the
 * types it expects, so a mismatched pair fails with ClassCastException at that cast. Branches
 * share no state beyond target, so calls on one instance need no particular order.
 */
package app.websocket

import android.app.Application
import android.content.ContentProvider
import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.View

import com.quaranix.messenger.android.CoyoApplication
import com.quaranix.messenger.android.KoinInitializer
import com.quaranix.messenger.android.feature.home.kudos.CreatePollOrKudosActivity
import com.quaranix.messenger.android.feature.home.menunavigations.about.AboutActivity
import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.model.NotificationType
import com.quaranix.messenger.android.io.model.NotificationTypeResolver
import com.quaranix.messenger.android.io.model.UploadState
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import com.quaranix.messenger.android.io.model.receive.RelevantShareResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import com.quaranix.messenger.android.io.model.receive.TranslationResponse
import com.quaranix.messenger.android.io.model.send.AnalyticsContextType
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType
import com.quaranix.messenger.android.io.network.AnalyticsTrackingWorker
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.network.exceptions.UserDeletedException

import app.persistence.Converters
import app.persistence.dao.CacheDao
import app.persistence.dao.ContactDao
import app.persistence.dao.MessageDao
import app.persistence.dao.TimelineDao
import app.persistence.query.QueryAction

import app.data.AnalyticsEvent
import app.data.Attachment
import app.data.AttachmentUpload
import app.data.DeliveryState
import app.data.FileUpload
import app.data.Message
import app.data.MessageWithUpload
import app.data.NotificationItem
import app.data.SenderProfile
import app.data.TimelineItem

import app.adapter.ItemViewHolder
import app.api.mapper.ContactMapper
import app.api.model.UserResponse
import app.databinding.ContentStateBinding
import app.databinding.ItemBinding
import app.databinding.LabelBinding
import app.di2.AppModule
import app.di.FeatureModules
import app.events.EventBus
import app.list.ListEntry
import app.network.NetworkModule
import app.notifications.NotificationWithSenders
import app.notifications.NotificationsUseCase
import app.realtime.NotificationInfo
import app.repository.AccountRepository
import app.continuation.SessionStore
import app.state.ConnectionState
import app.text.Mentions
import app.text.span.SpanSpec
import app.timeline.ForwardStreamBottomSheet
import app.timeline.ItemRefreshJob
import app.timeline.PostRefreshJob
import app.reactions2.TimelineViewModel
import app.translation.TranslationCache
import app.ui.TimelineUiItem

import io.ktor.client.plugins.auth.providers.BasicAuthConfig
import io.ktor.client.plugins.auth.providers.DigestAuthProvider
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingKt
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.client.plugins.sse.DefaultClientSSESession
import io.ktor.util.cio.FileChannelsKt

import java.util.concurrent.TimeUnit
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.binds
import org.koin.dsl.module

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/**
 * Kind is read only inside invoke. Values 0 to 28 select a named branch, and any other value falls
 * through to sending input as a String into a ProducerScope held in target. Because target is
 * typed Any?, nothing checks at construction that it suits the chosen kind; a wrong pairing only
 * shows up as a ClassCastException on the first invoke.
 */
class TaskHandler(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Pairs a MessageDao with kind 9, the join query that loads messages in the SENDING state
     * together with their uploads.
     */
    constructor(messageDao: MessageDao) : this(messageDao, 9)

    /**
     * Pairs navigator with kind 23, the branch that maps an entry through navigator.
     */
    constructor(navigator: m4.B_2, options: m4.y_2) : this(navigator, 23)

    /**
     * Runs the branch for kind on input and returns its result. The return type is Any? because
     * branches yield Unit, a Boolean, a String, a single object or a list, and callers must cast
     * to what their kind produces.
     */
    override fun invoke(input: Any?): Any? {
        // The when covers 0 to 28 explicitly; the else branch at the end handles every other kind,
        // including negative values.
        return when (kind) {
            0 -> {
                // Each upload in the list is offered to the producer's channel. When channel is
                // null nothing is sent, and trySend never suspends, so a full or closed channel
                // drops that item without an error here.
                val progressProducer = target as UploadProgressProducer
                val res = input as List<FileUpload>
                // map is used only for its side effect. The list of send results it builds is
                // discarded, and an empty input list sends nothing.
                res.map {
                    progressProducer.channel?.trySend(it)
                }
                Unit
            }
            1 -> {
                // Forwards the activity and the string to ya.b_2.u; the branch returns Unit
                // whatever that call yields.
                val item = target as CreatePollOrKudosActivity
                val res = input as String
                ya.b_2.u(item, res)
                Unit
            }
            2 -> {
                // Applies a fetched user profile to local state. The session store, repositories
                // and cache dao all come from fields of f, cast to the types this branch needs.
                val f = target as Dh.U_2
                val res = input as UserResponse
                val sessionStore = f.i as SessionStore
                val accountRepository = f.K_3 as AccountRepository
                // The stored id is read before setUserId below overwrites it, so the comparison
                // sees the previous account's id rather than the new one.
                val oldAccountId = sessionStore.getUserId()
                val settings = sessionStore.preferences
                val newAccountId = res.id
                val status = res.status
                // When the fetched id differs from the stored one, local data for the previous
                // account is cleared and the auth client logs out before any of the new account's
                // values are written. With equal ids this block is skipped and existing data is
                // kept. Example: stored id a1 and fetched id b2 takes this path, while a1 and a1
                // does not.
                if (oldAccountId != newAccountId) {
                    (accountRepository.database as CoyoDatabase).d()
                    sessionStore.clearSession()
                    sessionStore.clearUserData()
                    com.bumptech.glide.c_2.v((f.I_3 as CacheDao).database, false, true, QueryAction(20))
                    (f.D as LogoutManager).authClient.logout()
                }
                // The current domain is written under previous_domain on every call, whether or
                // not the account changed.
                val domainKey = sessionStore.getDomain()
                settings.E("previous_domain", "").n0(domainKey)
                sessionStore.setUserId(res.id)
                val slug = res.slug
                // A null slug calls D() on the preference instead of writing a value with n0, so
                // an absent slug and a present one are stored through different calls.
                if (slug == null) {
                    settings.E("slug", "").D()
                } else {
                    settings.E("slug", "").n0(slug)
                }
                // toSet drops duplicate permission strings before they are stored; order from the
                // response is not relied on.
                val newPermissions = res.globalPermissions.toSet()
                val permissions = settings.F("global_permissions", emptySet<String>())
                permissions.n0(newPermissions)
                // A null enforcePasswordChange counts as false, because only an explicit true
                // passes the == true test.
                val enforcePasswordChange = res.enforcePasswordChange == true
                settings.w("enforce_password_change", false).n0(enforcePasswordChange)
                // The status check runs after the domain, user id, slug, permissions and password
                // flag are written, so a DELETED or INACTIVE account still leaves those values
                // stored. The throw skips the contact insert and the terms flag below and
                // propagates to the caller of invoke.
                if (status == "DELETED" || status == "INACTIVE") {
                    throw UserDeletedException()
                }
                // The profile is mapped to one contact and inserted as a one-element list through
                // the contact dao.
                val accountEntity = listOf(ContactMapper.toContact(res))
                (accountRepository.contactDao as ContactDao).insertAll(accountEntity)
                // Any terms status other than ACCEPTED, including null, marks terms acceptance as
                // required.
                sessionStore.setTermsAcceptanceRequired(res.termsStatus != "ACCEPTED")
                Unit
            }
            3 -> {
                // Starts or stops the work named TimeTrackingWorker depending on the Boolean
                // input.
                val application = target as CoyoApplication
                val newState = input as Boolean
                // When true, a request for AnalyticsTrackingWorker is built with two values of 1
                // minute, given the constraints below and the tag TimeTrackingWorker, and handed
                // to c5.q_2.P(context).O under that same name, using the tracker's context.
                if (newState) {
                    val sessionTimeTracker = application.sessionTimeTracker()
                    val unit = TimeUnit.MINUTES
                    val builder: b5.N_2 =
                        b5.H_2(AnalyticsTrackingWorker::class.java, 1L, unit, 1L, unit)
                    // The constraint arguments are passed through as listed, including
                    // b5.A_2.CONNECTED and two -1L values; nothing here derives them from input.
                    val constraints = b5.f_2(
                        l5.i_2(null),
                        b5.A_2.CONNECTED,
                        false,
                        false,
                        false,
                        true,
                        -1L,
                        -1L,
                        emptySet()
                    )
                    // The same literal is used as the tag here and as the name passed to O and N,
                    // so the stop branch addresses the work by the string the start branch used;
                    // changing one without the others separates them.
                    val taggedBuilder: b5.N_2 =
                        (builder.l(constraints) as b5.H_2).a("TimeTrackingWorker") as b5.H_2
                    val workRequest = (taggedBuilder.k() as b5.H_2).b() as b5.I_2
                    val context: Context = sessionTimeTracker.context
                    c5.q_2.P(context).O("TimeTrackingWorker", workRequest)
                } else {
                    application.sessionTimeTracker()
                    val context: Context = application.applicationContext
                    // On false, N is called with the same TimeTrackingWorker name, using the
                    // application context rather than the tracker's context.
                    c5.q_2.P(context).N("TimeTrackingWorker")
                }
                Unit
            }
            4 -> {
                // Registers the Koin modules and then, when the provider has a context, declares
                // the application context as a single definition.
                val p: ContentProvider = target as KoinInitializer
                val d = input as KoinApplication
                // AppModule and NetworkModule come first in the list, followed by every feature
                // module in FeatureModules.modules.
                d.modules(listOf(AppModule.module, NetworkModule.module) + FeatureModules.modules)
                val context: Context? = p.context
                // A provider whose context or applicationContext is null skips the context
                // declaration; the modules above stay registered, but no Context is declared here.
                if (context != null) {
                    val applicationContext: Context? = context.applicationContext
                    if (applicationContext != null) {
                        val koin = d.koin
                        val level = Level.INFO
                        if (Level.NONE <= level) {
                            koin.logger.log(level, "[init] declare Android Context")
                        }
                        // The single is bound to both Context and Application, so a request for
                        // either type returns the same applicationContext instance.
                        koin.loadModules(listOf(module { single { applicationContext } binds arrayOf(Context::class, Application::class) }), true)
                    }
                }
                Unit
            }
            5 -> {
                val item = target as LabelBinding
                val pinCode = input as String
                // Shows the input string in the label unchanged.
                item.label.text = pinCode
                Unit
            }
            6 -> {
                val activity = target as AboutActivity
                val buildDate = input as String
                // Sets the toolbar title of the activity's binding to the input string.
                activity.getBinding().toolbar.title = buildDate
                Unit
            }
            7 -> {
                // Reads every analytics event not yet marked as sent, one AnalyticsEvent per row,
                // and returns an empty list when no row matches.
                val query = "SELECT * FROM analytics_data WHERE sentToServer = 0"

                val result = input as I4.a
                val _stmt: I4.c_2 = result.n0(query)
                try {
                    // Each Int returned by f3.d_2.r for a column name is used as that column's
                    // position for every row below, so reads here go by name rather than by the
                    // column order of SELECT *.
                    val id: Int = f3.d_2.r(_stmt, "id")
                    val eventTime: Int = f3.d_2.r(_stmt, "eventTime")
                    val from: Int = f3.d_2.r(_stmt, "from")
                    val to: Int = f3.d_2.r(_stmt, "to")
                    val eventType: Int = f3.d_2.r(_stmt, "eventType")
                    val context: Int = f3.d_2.r(_stmt, "context")
                    val sentToServer: Int = f3.d_2.r(_stmt, "sentToServer")
                    val session: Int = f3.d_2.r(_stmt, "session")
                    val sentTS: Int = f3.d_2.r(_stmt, "sentToServerDate")
                    val _result: ArrayList<AnalyticsEvent> = ArrayList<AnalyticsEvent>()
                    // Each pass of the loop builds one AnalyticsEvent. Rows are added in the order
                    // the query yields them; the query has no ORDER BY, so that order is not
                    // fixed.
                    while (_stmt.k0()) {
                        val _item: AnalyticsEvent
                        val _tmpId: String
                        _tmpId = _stmt.c0(id)
                        val _tmpEventTime: Long
                        _tmpEventTime = _stmt.getLong(eventTime)
                        val _tmpFrom: Long
                        _tmpFrom = _stmt.getLong(from)
                        val _tmpTo: Long
                        _tmpTo = _stmt.getLong(to)
                        // A null event type, or a name valueOf rejects, falls back to
                        // TIMELINE_ITEM instead of failing. Example: a stored value that matches
                        // no constant name yields TIMELINE_ITEM.
                        val _tmpEventTypeValue: String? = _stmt.c0(eventType)
                        val _tmpEventType: AnalyticsEventType
                        _tmpEventType = if (_tmpEventTypeValue != null) {
                            try {
                                AnalyticsEventType.valueOf(_tmpEventTypeValue)
                            } catch (e: Exception) {
                                AnalyticsEventType.TIMELINE_ITEM
                            }
                        } else {
                            AnalyticsEventType.TIMELINE_ITEM
                        }
                        val _tmpContext: AnalyticsContextType?
                        _tmpContext = if (_stmt.isNull(context)) {
                            null
                        } else {
                            val _tmp: String = _stmt.c0(context)
                            when (_tmp) {
                                "STREAM" -> AnalyticsContextType.STREAM
                                "STANDALONE" -> AnalyticsContextType.STANDALONE
                                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_tmp")
                            }
                        }
                        val _tmpSentToServer: Boolean
                        val _tmp_1: Int
                        // Any nonzero stored value reads as true and 0 reads as false.
                        _tmp_1 = _stmt.getLong(sentToServer).toInt()
                        _tmpSentToServer = _tmp_1 != 0
                        val _tmpSession: String
                        _tmpSession = _stmt.c0(session)
                        val _tmpSentTS: Long
                        _tmpSentTS = _stmt.getLong(sentTS)
                        _item =
                            AnalyticsEvent(
                                _tmpId,
                                _tmpEventTime,
                                _tmpFrom,
                                _tmpTo,
                                _tmpEventType,
                                _tmpContext,
                                _tmpSentToServer,
                                _tmpSession,
                                _tmpSentTS
                            )
                        // The list only grows; no row is filtered out after the query, since the
                        // WHERE clause already limits it to sentToServer = 0.
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // close runs on both the normal and the throwing path, so a conversion error
                    // doesn't leave the statement open.
                    _stmt.close()
                }
            }
            8 -> {
                val result = input as I4.a
                // Reads only attachments that have a local URI, building one Attachment per row
                // with every nullable column checked before it is read.
                val query = "SELECT * FROM attachment WHERE localUri IS NOT NULL"

                val _stmt: I4.c_2 = result.n0(query)
                try {
                    val id: Int = f3.d_2.r(_stmt, "id")
                    val serverId: Int = f3.d_2.r(_stmt, "serverId")
                    val channelId: Int = f3.d_2.r(_stmt, "channelId")
                    val name: Int = f3.d_2.r(_stmt, "name")
                    val originalMimeType: Int = f3.d_2.r(_stmt, "originalMimeType")
                    val contentType: Int = f3.d_2.r(_stmt, "contentType")
                    val length: Int = f3.d_2.r(_stmt, "length")
                    val created: Int = f3.d_2.r(_stmt, "created")
                    val modified: Int = f3.d_2.r(_stmt, "modified")
                    val downloadUrl: Int = f3.d_2.r(_stmt, "downloadUrl")
                    val localUri: Int = f3.d_2.r(_stmt, "localUri")
                    val fileId: Int = f3.d_2.r(_stmt, "fileId")
                    val storage: Int = f3.d_2.r(_stmt, "storage")
                    val storageAvailable: Int = f3.d_2.r(_stmt, "storageAvailable")
                    val webViewLink: Int = f3.d_2.r(_stmt, "webViewLink")
                    val width: Int = f3.d_2.r(_stmt, "width")
                    val height: Int = f3.d_2.r(_stmt, "height")
                    val displayName: Int = f3.d_2.r(_stmt, "displayName")
                    val orientation: Int = f3.d_2.r(_stmt, "orientation")
                    val _result: ArrayList<Attachment> = ArrayList<Attachment>()
                    while (_stmt.k0()) {
                        val _item: Attachment
                        val _tmpId: String
                        _tmpId = _stmt.c0(id)
                        val _tmpServerId: String?
                        if (_stmt.isNull(serverId)) {
                            _tmpServerId = null
                        } else {
                            _tmpServerId = _stmt.c0(serverId)
                        }
                        val _tmpChannelId: String
                        _tmpChannelId = _stmt.c0(channelId)
                        val _tmpName: String?
                        if (_stmt.isNull(name)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmt.c0(name)
                        }

                        val _tmpOriginalMimeType: String?
                        if (_stmt.isNull(originalMimeType)) {
                            _tmpOriginalMimeType = null
                        } else {
                            _tmpOriginalMimeType = _stmt.c0(originalMimeType)
                        }
                        val _tmp: String?
                        if (_stmt.isNull(contentType)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.c0(contentType)
                        }
                        val _tmpContentType: AttachmentType?
                        _tmpContentType = Converters.toAttachmentType(_tmp)
                        val _tmpLength: Long?
                        if (_stmt.isNull(length)) {
                            _tmpLength = null
                        } else {
                            _tmpLength = _stmt.getLong(length)
                        }
                        val _tmpCreated: Long?
                        if (_stmt.isNull(created)) {
                            _tmpCreated = null
                        } else {
                            _tmpCreated = _stmt.getLong(created)
                        }
                        val _tmpModified: Long?
                        if (_stmt.isNull(modified)) {
                            _tmpModified = null
                        } else {
                            _tmpModified = _stmt.getLong(modified)
                        }
                        val _tmpDownloadUrl: String?
                        if (_stmt.isNull(downloadUrl)) {
                            _tmpDownloadUrl = null
                        } else {
                            _tmpDownloadUrl = _stmt.c0(downloadUrl)
                        }
                        val _tmpLocalUri: String?
                        if (_stmt.isNull(localUri)) {
                            _tmpLocalUri = null
                        } else {
                            _tmpLocalUri = _stmt.c0(localUri)
                        }
                        val _tmpFileId: String?
                        if (_stmt.isNull(fileId)) {
                            _tmpFileId = null
                        } else {
                            _tmpFileId = _stmt.c0(fileId)
                        }
                        val _tmp_1: String?
                        if (_stmt.isNull(storage)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.c0(storage)
                        }
                        val _tmpStorage: AttachmentStorage?
                        _tmpStorage = Converters.toAttachmentStorage(_tmp_1)
                        val _tmpStorageAvailable: Boolean?
                        val _tmp_2: Int?
                        if (_stmt.isNull(storageAvailable)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getLong(storageAvailable).toInt()
                        }
                        // NULL stays null, 0 becomes false and any other number true. Example: a
                        // stored 2 yields true.
                        _tmpStorageAvailable = _tmp_2?.let { it != 0 }
                        val _tmpWebViewLink: String?
                        if (_stmt.isNull(webViewLink)) {
                            _tmpWebViewLink = null
                        } else {
                            _tmpWebViewLink = _stmt.c0(webViewLink)
                        }
                        val _tmpWidth: Int?
                        if (_stmt.isNull(width)) {
                            _tmpWidth = null
                        } else {
                            // Width, height and orientation are read as Long and narrowed with
                            // toInt, so a stored value outside the Int range wraps.
                            _tmpWidth = _stmt.getLong(width).toInt()
                        }
                        val _tmpHeight: Int?
                        if (_stmt.isNull(height)) {
                            _tmpHeight = null
                        } else {
                            _tmpHeight = _stmt.getLong(height).toInt()
                        }
                        val _tmpDisplayName: String?
                        if (_stmt.isNull(displayName)) {
                            _tmpDisplayName = null
                        } else {
                            _tmpDisplayName = _stmt.c0(displayName)
                        }
                        val _tmpOrientation: Int?
                        if (_stmt.isNull(orientation)) {
                            _tmpOrientation = null
                        } else {
                            _tmpOrientation = _stmt.getLong(orientation).toInt()
                        }
                        _item =
                            Attachment(
                                _tmpId,
                                _tmpServerId,
                                _tmpChannelId,
                                _tmpName,
                                _tmpOriginalMimeType,
                                _tmpContentType,
                                _tmpLength,
                                _tmpCreated,
                                _tmpModified,
                                _tmpDownloadUrl,
                                _tmpLocalUri,
                                _tmpFileId,
                                _tmpStorage,
                                _tmpStorageAvailable,
                                _tmpWebViewLink,
                                _tmpWidth,
                                _tmpHeight,
                                _tmpDisplayName,
                                _tmpOrientation
                            )
                        // Rows are collected in query order, and an empty match returns an empty
                        // list.
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            9 -> {
                val syncingState = DeliveryState.SENDING
                val result_ = input as I4.a
                // Loads messages in the SENDING state with their attachment upload and file upload
                // through three LEFT JOINs. A message with no attachment still yields one row with
                // NULL upload columns, and a message linked to several attachments yields one row,
                // and so one result, per attachment.
                val query = "SELECT message.id AS message_id, message.serverId AS message_serverId, message.channelId AS message_channelId, message.message AS message_message, message.notificationType AS message_notificationType, message.notificationArg1 AS message_notificationArg1, message.notificationArg2 AS message_notificationArg2, message.created AS message_created, message.contact AS message_contact, message.updatedId AS message_updatedId, message.syncingState AS message_syncingState, message.hasAttachments AS message_hasAttachments, message.deleted AS message_deleted,attachment_upload.id AS attachment_upload_id,attachment_upload.attachmentId AS attachment_upload_attachmentId,attachment_upload.channelId AS attachment_upload_channelId,file_upload.id AS file_upload_id,file_upload.serverUid AS file_upload_serverUid,file_upload.localUri AS file_upload_localUri,file_upload.filename AS file_upload_filename,file_upload.contentType AS file_upload_contentType,file_upload.length AS file_upload_length,file_upload.created AS file_upload_created,file_upload.uploaded AS file_upload_uploaded, file_upload.uploadState AS file_upload_uploadState, file_upload.sendOriginalFile AS file_upload_sendOriginalFile  FROM message LEFT JOIN message_attachment ON (message.id = message_attachment.messageId) LEFT JOIN attachment_upload ON (message_attachment.attachmentId = attachment_upload.attachmentId) LEFT JOIN file_upload ON (attachment_upload.id = file_upload.id) WHERE message.syncingState = ?"

                val _stmt: I4.c_2 = result_.n0(query)
                try {
                    // Placeholders are numbered from 1, so the query's only ? takes index 1.
                    val _argIndex: Int = 1
                    // the bound value is the name of the SENDING state
                    _stmt.p(_argIndex, "SENDING")
                    val _result: ArrayList<MessageWithUpload> = ArrayList<MessageWithUpload>()
                    while (_stmt.k0()) {
                        val _item: MessageWithUpload
                        val _tmpMessage: Message
                        val _tmpId: String
                        // Columns are read by fixed position matching the SELECT list: 0 to 12 are
                        // message columns, 13 to 15 attachment_upload and 16 to 25 file_upload.
                        // Reordering the SELECT list requires renumbering every read below.
                        _tmpId = _stmt.c0(0)
                        val _tmpServerId: String?
                        if (_stmt.isNull(1)) {
                            _tmpServerId = null
                        } else {
                            _tmpServerId = _stmt.c0(1)
                        }
                        val _tmpChannelId: String
                        _tmpChannelId = _stmt.c0(2)
                        val _tmpMessage_1: String?
                        if (_stmt.isNull(3)) {
                            _tmpMessage_1 = null
                        } else {
                            _tmpMessage_1 = _stmt.c0(3)
                        }
                        val _tmpNotificationType: String?
                        if (_stmt.isNull(4)) {
                            _tmpNotificationType = null
                        } else {
                            _tmpNotificationType = _stmt.c0(4)
                        }
                        val _tmpNotificationType_1: NotificationType?
                        _tmpNotificationType_1 = _tmpNotificationType?.let {
                            NotificationTypeResolver.resolve(it)
                        }

                        val _tmpNotificationArg1: String?
                        if (_stmt.isNull(5)) {
                            _tmpNotificationArg1 = null
                        } else {
                            _tmpNotificationArg1 = _stmt.c0(5)
                        }

                        val _tmpNotificationArg2: String?
                        if (_stmt.isNull(6)) {
                            _tmpNotificationArg2 = null
                        } else {
                            _tmpNotificationArg2 = _stmt.c0(6)
                        }

                        val _tmpCreated: Long
                        _tmpCreated = _stmt.getLong(7)
                        val _tmpContactId: String?
                        if (_stmt.isNull(8)) {
                            _tmpContactId = null
                        } else {
                            _tmpContactId = _stmt.c0(8)
                        }

                        val _tmpUpdateId: Long
                        _tmpUpdateId = _stmt.getLong(9)
                        val _tmpSyncingState_1: DeliveryState
                        val _tmp: String?
                        _tmp = _stmt.c0(10)
                        // A NULL syncing state throws IllegalStateException via error, and a name
                        // that isn't a DeliveryState constant throws IllegalArgumentException from
                        // valueOf.
                        _tmpSyncingState_1 =
                            _tmp?.let { DeliveryState.valueOf(it) }
                                ?: error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.SyncingState', but it was NULL.")

                        val _tmpHasAttachments: Boolean?
                        val _tmp_1: Int?
                        if (_stmt.isNull(11)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(11).toInt()
                        }
                        // hasAttachments keeps NULL as null, while deleted below treats its column
                        // as always present and maps nonzero to true.
                        _tmpHasAttachments = _tmp_1?.let { it != 0 }

                        val _tmpDeleted: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(12).toInt()
                        _tmpDeleted = _tmp_2 != 0
                        _tmpMessage =
                            Message(
                                _tmpId,
                                _tmpServerId,
                                _tmpChannelId,
                                _tmpMessage_1,
                                _tmpNotificationType_1,
                                _tmpNotificationArg1,
                                _tmpNotificationArg2,
                                _tmpCreated,
                                _tmpContactId,
                                _tmpUpdateId,
                                _tmpSyncingState_1,
                                _tmpHasAttachments,
                                _tmpDeleted
                            )
                        val _tmpAttachmentUpload: AttachmentUpload?
                        if (_stmt.isNull(13) && _stmt.isNull(14) && _stmt.isNull(15)) {
                            _tmpAttachmentUpload = null
                        } else {
                            val _tmpId_1: String
                            _tmpId_1 = _stmt.c0(13)
                            val _tmpAttachmentId: String?
                            if (_stmt.isNull(14)) {
                                _tmpAttachmentId = null
                            } else {
                                _tmpAttachmentId = _stmt.c0(14)
                            }

                            val _tmpChannelId_1: String
                            _tmpChannelId_1 = _stmt.c0(15)
                            _tmpAttachmentUpload =
                                AttachmentUpload(_tmpId_1, _tmpAttachmentId, _tmpChannelId_1)
                        }
                        val _tmpFileUpload: FileUpload?
                        if (_stmt.isNull(16) && _stmt.isNull(17) && _stmt.isNull(18) && _stmt.isNull(
                                19
                            ) && _stmt.isNull(20) && _stmt.isNull(21) && _stmt.isNull(22) && _stmt.isNull(
                                23
                            ) && _stmt.isNull(24) && _stmt.isNull(25)
                        ) {
                            _tmpFileUpload = null
                        } else {
                            val _tmpId_2: String
                            _tmpId_2 = _stmt.c0(16)
                            val _tmpServerUid: String?
                            if (_stmt.isNull(17)) {
                                _tmpServerUid = null
                            } else {
                                _tmpServerUid = _stmt.c0(17)
                            }

                            val _tmpLocalUri_1: String
                            _tmpLocalUri_1 = _stmt.c0(18)
                            val _tmpFilename: String?
                            if (_stmt.isNull(19)) {
                                _tmpFilename = null
                            } else {
                                _tmpFilename = _stmt.c0(19)
                            }

                            val _tmpContentType: String?
                            if (_stmt.isNull(20)) {
                                _tmpContentType = null
                            } else {
                                _tmpContentType = _stmt.c0(20)
                            }

                            val _tmpLength_1: Long?
                            if (_stmt.isNull(21)) {
                                _tmpLength_1 = null
                            } else {
                                _tmpLength_1 = _stmt.getLong(21)
                            }

                            val _tmpCreated_1: Long
                            _tmpCreated_1 = _stmt.getLong(22)
                            val _tmpUploaded: Long?
                            if (_stmt.isNull(23)) {
                                _tmpUploaded = null
                            } else {
                                _tmpUploaded = _stmt.getLong(23)
                            }

                            val _tmpUploadState: UploadState
                            val _tmp_3: String?
                            if (_stmt.isNull(24)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _stmt.c0(24)
                            }
                            // An upload state that Converters maps to null, including a NULL
                            // column, throws IllegalStateException.
                            _tmpUploadState =
                                Converters.toUploadState(_tmp_3)
                                    ?: error("Expected NON-NULL 'com.quaranix.messenger.android.io.model.UploadState', but it was NULL.")

                            val _tmpSendOriginalFile: Boolean
                            val _tmp_4: Int
                            _tmp_4 = _stmt.getLong(25).toInt()
                            _tmpSendOriginalFile = _tmp_4 != 0
                            _tmpFileUpload =
                                FileUpload(
                                    _tmpId_2,
                                    _tmpServerUid,
                                    _tmpLocalUri_1,
                                    _tmpFilename,
                                    _tmpContentType,
                                    _tmpLength_1,
                                    _tmpCreated_1,
                                    _tmpUploaded,
                                    _tmpUploadState,
                                    _tmpSendOriginalFile
                                )
                        }
                        // Each row becomes one MessageWithUpload. Rows are not grouped by message
                        // id, so callers see the same message once per attachment.
                        _item =
                            MessageWithUpload(
                                _tmpMessage,
                                _tmpAttachmentUpload,
                                _tmpFileUpload
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            10 -> {
                val timelineDao = target as TimelineDao
                val result = input as I4.a
                // Returns the single newest timeline item by created time. When the table is
                // empty, error throws instead of returning null.
                val query = "SELECT * FROM timelineItems ORDER BY created DESC LIMIT 1"

                val _stmt: I4.c_2 = result.n0(query)
                try {
                    // internalId and id are distinct columns, so the position for id gets its own
                    // variable name next to the one for internalId.
                    val id: Int = f3.d_2.r(_stmt, "internalId")
                    val _cursorIndexOfId: Int = f3.d_2.r(_stmt, "id")
                    val data: Int = f3.d_2.r(_stmt, "data")
                    val timelineSenderId: Int = f3.d_2.r(_stmt, "timelineSenderId")
                    val author: Int = f3.d_2.r(_stmt, "author")
                    val recipient: Int = f3.d_2.r(_stmt, "recipient")
                    val itemType: Int = f3.d_2.r(_stmt, "itemType")
                    val created: Int = f3.d_2.r(_stmt, "created")
                    val stickyExpiry: Int = f3.d_2.r(_stmt, "stickyExpiry")
                    val restricted: Int = f3.d_2.r(_stmt, "restricted")
                    val unread: Int = f3.d_2.r(_stmt, "unread")
                    val parentPublic: Int = f3.d_2.r(_stmt, "parentPublic")
                    val remoteReference: Int = f3.d_2.r(_stmt, "remoteReference")
                    val reportThresholdExceeded: Int =
                        f3.d_2.r(_stmt, "reportThresholdExceeded")
                    val likeCountResponse: Int = f3.d_2.r(_stmt, "likeCountResponse")
                    val relevantShareResponse: Int = f3.d_2.r(_stmt, "relevantShareResponse")
                    val commentCount: Int = f3.d_2.r(_stmt, "commentCount")
                    val linkPreviews: Int = f3.d_2.r(_stmt, "linkPreviews")
                    val videoPreviews: Int = f3.d_2.r(_stmt, "videoPreviews")
                    val permissions: Int = f3.d_2.r(_stmt, "permissions")
                    val subscriptionToken: Int = f3.d_2.r(_stmt, "subscriptionToken")
                    val articleId: Int = f3.d_2.r(_stmt, "articleId")
                    val savedBookmark: Int = f3.d_2.r(_stmt, "savedBookmark")
                    val bookMarkId: Int = f3.d_2.r(_stmt, "bookMarkId")
                    val isPostConfirmed: Int = f3.d_2.r(_stmt, "isPostConfirmed")
                    val storyTarget: Int = f3.d_2.r(_stmt, "storyTarget")
                    val subscribedForNotifications: Int =
                        f3.d_2.r(_stmt, "subscribedForNotifications")
                    val isTranslatable: Int = f3.d_2.r(_stmt, "isTranslatable")
                    val praisedSenders: Int = f3.d_2.r(_stmt, "praisedSenders")
                    val _result: TimelineItem
                    // Only the first row is read; LIMIT 1 means no second row is returned anyway.
                    if (_stmt.k0()) {
                        val _tmpInternalId: Int?
                        if (_stmt.isNull(id)) {
                            _tmpInternalId = null
                        } else {
                            _tmpInternalId = _stmt.getLong(id).toInt()
                        }
                        val _tmpId: String
                        _tmpId = _stmt.c0(_cursorIndexOfId)
                        val _tmpData: String?
                        if (_stmt.isNull(data)) {
                            _tmpData = null
                        } else {
                            _tmpData = _stmt.c0(data)
                        }
                        // Serialized columns go through the converters held by timelineDao, each
                        // receiving null when its column is NULL.
                        val _tmpItemData = timelineDao.converters.toItemData(_tmpData)
                        val _tmpTimelineSenderId: String
                        _tmpTimelineSenderId = _stmt.c0(timelineSenderId)
                        val _tmpAuthor: SenderItemResponse
                        val _tmp: String?
                        if (_stmt.isNull(author)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.c0(author)
                        }
                        // author must convert to a non-null sender. A NULL column or a null
                        // conversion result throws, while recipient below may stay null.
                        _tmpAuthor = timelineDao.converters.toSender(_tmp)
                            ?: error("Expected NON-NULL 'com.quaranix.messenger.android.io.model.receive.SenderItemResponse', but it was NULL.")

                        val _tmpRecipient: SenderItemResponse?
                        val _tmp_1: String?
                        if (_stmt.isNull(recipient)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.c0(recipient)
                        }
                        _tmpRecipient = timelineDao.converters.toSender(_tmp_1)
                        val _tmpItemType: TimelineItemType
                        // itemType is read without a NULL check and passed to valueOf, so an
                        // unknown name throws IllegalArgumentException.
                        _tmpItemType = TimelineItemType.valueOf(_stmt.c0(itemType))
                        val _tmpCreated: Long
                        _tmpCreated = _stmt.getLong(created)
                        val _tmpStickyExpiry: Long?
                        if (_stmt.isNull(stickyExpiry)) {
                            _tmpStickyExpiry = null
                        } else {
                            _tmpStickyExpiry = _stmt.getLong(stickyExpiry)
                        }
                        val _tmpRestricted: Boolean?
                        val _tmp_2: Int?
                        if (_stmt.isNull(restricted)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getLong(restricted).toInt()
                        }
                        // Nullable flags such as restricted, unread, parentPublic and
                        // reportThresholdExceeded keep NULL as null. The non-null flags further
                        // down, like savedBookmark and isPostConfirmed, treat any nonzero value as
                        // true.
                        _tmpRestricted = _tmp_2?.let { it != 0 }

                        val _tmpUnread: Boolean?
                        val _tmp_3: Int?
                        if (_stmt.isNull(unread)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getLong(unread).toInt()
                        }
                        _tmpUnread = _tmp_3?.let { it != 0 }

                        val _tmpParentPublic: Boolean?
                        val _tmp_4: Int?
                        if (_stmt.isNull(parentPublic)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _stmt.getLong(parentPublic).toInt()
                        }
                        _tmpParentPublic = _tmp_4?.let { it != 0 }

                        val _tmpRemoteReference: String?
                        if (_stmt.isNull(remoteReference)) {
                            _tmpRemoteReference = null
                        } else {
                            _tmpRemoteReference = _stmt.c0(remoteReference)
                        }

                        val _tmpReportThresholdExceeded: Boolean?
                        val _tmp_5: Int?
                        if (_stmt.isNull(reportThresholdExceeded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(reportThresholdExceeded).toInt()
                        }
                        _tmpReportThresholdExceeded = _tmp_5?.let { it != 0 }

                        val _tmp_6: String?
                        if (_stmt.isNull(likeCountResponse)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _stmt.c0(likeCountResponse)
                        }
                        // Like counts, relevant shares, previews, permissions, story target and
                        // praised senders each use their own converter on timelineDao.converters.
                        val _tmpLikeCountResponse = timelineDao.converters.toLikeCount(_tmp_6)
                        val _tmpRelevantShareResponse: RelevantShareResponse?
                        val _tmp_7: String?
                        if (_stmt.isNull(relevantShareResponse)) {
                            _tmp_7 = null
                        } else {
                            _tmp_7 = _stmt.c0(relevantShareResponse)
                        }
                        _tmpRelevantShareResponse = timelineDao.converters.toRelevantShare(_tmp_7)
                        val _tmpCommentCount: Int?
                        if (_stmt.isNull(commentCount)) {
                            _tmpCommentCount = null
                        } else {
                            _tmpCommentCount = _stmt.getLong(commentCount).toInt()
                        }
                        val _tmp_8: String?
                        if (_stmt.isNull(linkPreviews)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _stmt.c0(linkPreviews)
                        }
                        val _tmpLinkPreviews = timelineDao.converters.toLinkPreviews(_tmp_8)
                        val _tmp_9: String?
                        if (_stmt.isNull(videoPreviews)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _stmt.c0(videoPreviews)
                        }
                        val _tmpVideoPreviews = timelineDao.converters.toVideoPreviews(_tmp_9)
                        val _tmp_10: String?
                        if (_stmt.isNull(permissions)) {
                            _tmp_10 = null
                        } else {
                            _tmp_10 = _stmt.c0(permissions)
                        }
                        val _tmpPermissions = timelineDao.converters.toPermissions(_tmp_10)
                        val _tmpSubscriptionToken: String?
                        if (_stmt.isNull(subscriptionToken)) {
                            _tmpSubscriptionToken = null
                        } else {
                            _tmpSubscriptionToken = _stmt.c0(subscriptionToken)
                        }
                        val _tmpArticleId: String?
                        if (_stmt.isNull(articleId)) {
                            _tmpArticleId = null
                        } else {
                            _tmpArticleId = _stmt.c0(articleId)
                        }
                        val _tmpSavedBookmark: Boolean
                        val _tmp_11: Int
                        _tmp_11 = _stmt.getLong(savedBookmark).toInt()
                        _tmpSavedBookmark = _tmp_11 != 0
                        val _tmpBookMarkId: String?
                        if (_stmt.isNull(bookMarkId)) {
                            _tmpBookMarkId = null
                        } else {
                            _tmpBookMarkId = _stmt.c0(bookMarkId)
                        }
                        val _tmpIsPostConfirmed: Boolean
                        val _tmp_12: Int
                        _tmp_12 = _stmt.getLong(isPostConfirmed).toInt()
                        _tmpIsPostConfirmed = _tmp_12 != 0
                        val _tmp_13: String?
                        if (_stmt.isNull(storyTarget)) {
                            _tmp_13 = null
                        } else {
                            _tmp_13 = _stmt.c0(storyTarget)
                        }
                        val _tmpStoryTarget = timelineDao.converters.toStoryTarget(_tmp_13)
                        val _tmpSubscribedForNotifications: Boolean
                        val _tmp_14: Int
                        _tmp_14 = _stmt.getLong(subscribedForNotifications).toInt()
                        _tmpSubscribedForNotifications = _tmp_14 != 0
                        val _tmpIsTranslatable: Boolean
                        val _tmp_15: Int
                        _tmp_15 = _stmt.getLong(isTranslatable).toInt()
                        _tmpIsTranslatable = _tmp_15 != 0
                        val _tmp_16: String?
                        if (_stmt.isNull(praisedSenders)) {
                            _tmp_16 = null
                        } else {
                            _tmp_16 = _stmt.c0(praisedSenders)
                        }
                        val _tmpPraisedSenders = timelineDao.converters.toPraisedSenders(_tmp_16)
                        // The item is built with a no-argument constructor and filled through
                        // property setters, so every column read above is assigned here.
                        _result =
                            TimelineItem()
                        _result.internalId = _tmpInternalId
                        _result.id = _tmpId

                        _result.data = _tmpItemData
                        _result.timelineSenderId = _tmpTimelineSenderId
                        _result.author = _tmpAuthor
                        _result.recipient = _tmpRecipient
                        _result.itemType = _tmpItemType
                        _result.created = _tmpCreated
                        _result.stickyExpiry = _tmpStickyExpiry
                        _result.restricted = _tmpRestricted
                        _result.unread = _tmpUnread
                        _result.parentPublic = _tmpParentPublic
                        _result.remoteReference = _tmpRemoteReference
                        _result.reportThresholdExceeded = _tmpReportThresholdExceeded
                        _result.likeCountResponse = _tmpLikeCountResponse
                        _result.relevantShareResponse = _tmpRelevantShareResponse
                        _result.commentCount = _tmpCommentCount
                        _result.linkPreviews = _tmpLinkPreviews
                        _result.videoPreviews = _tmpVideoPreviews
                        _result.permissions = _tmpPermissions
                        _result.subscriptionToken = _tmpSubscriptionToken
                        _result.articleId = _tmpArticleId
                        _result.savedBookmark = _tmpSavedBookmark
                        _result.bookMarkId = _tmpBookMarkId
                        _result.isPostConfirmed = _tmpIsPostConfirmed
                        _result.storyTarget = _tmpStoryTarget
                        _result.subscribedForNotifications = _tmpSubscribedForNotifications
                        _result.isTranslatable = _tmpIsTranslatable
                        _result.praisedSenders = _tmpPraisedSenders
                    } else {
                        // An empty table ends here with IllegalStateException; the finally block
                        // still closes the statement.
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.quaranix.messenger.android.io.persistence.`data`.TimelineItem>.")
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            11 -> {
                // Toggles content, loading and offline views from the connection state. Example:
                // isLoading true and hasNoNetwork false shows only loadingView; both false shows
                // only contentView; hasNoNetwork alone shows only offlineView; when both flags are
                // true, all three views are GONE.
                val item = target as ContentStateBinding
                val isLoading = (input as ConnectionState).isLoading
                val hasNoNetwork = (input as ConnectionState).hasNoNetwork
                item.contentView.visibility = if (isLoading || hasNoNetwork) View.GONE else View.VISIBLE
                item.loadingView.visibility = if (isLoading && !hasNoNetwork) View.VISIBLE else View.GONE
                item.offlineView.visibility = if (hasNoNetwork && !isLoading) View.VISIBLE else View.GONE
                Unit
            }
            12 -> {
                // Gives the span spec a foreground color span with a color read from the item
                // view's context.
                val adapter = target as ItemViewHolder
                val spanSpec = input as SpanSpec
                // The color resource is resolved through the root view's context, so it follows
                // that context's theme and configuration.
                val color: Int = (adapter.binding as ItemBinding).rootView.context.getColor(2131099675)
                spanSpec.span = ForegroundColorSpan(color)
                // The span and flags are set on the spec passed in; the branch itself returns
                // Unit.
                spanSpec.flags = 33
                Unit
            }
            13 -> {
                // Kinds 13 to 18 only cast target and input and forward both to a library helper,
                // returning whatever that helper returns.
                BasicAuthConfig.a(target as BasicAuthConfig, input as yc.d_2)
            }
            14 -> {
                DigestAuthProvider.a(target as Dc.b_2, input as Cc.y_2)
            }
            15 -> {
                LoggingKt.c(target as io.ktor.utils.io.t_2, input as zc.b_2)
            }
            16 -> {
                LoggingKt.g(target as LogLevel, input as ResponseObserverConfig)
            }
            17 -> {
                DefaultClientSSESession.a(target as DefaultClientSSESession, input as Throwable)
            }
            18 -> {
                FileChannelsKt.a(target as Qd.m_2, input as Throwable)
            }
            19 -> {
                (target as CompletableJob).cancel()
                // Kind 19 ignores input and cancels the job held in target; cancelling a job that
                // has already finished has no effect.
                Unit
            }
            20 -> {
                // Pairs a notification with the senders mentioned in its message.
                val useCase = target as NotificationsUseCase
                val notification = input as NotificationItem
                val message = notification.message
                // A null message gives no mentions, so findSenders receives an empty list.
                val mentions = if (message != null) Mentions.extract(message) else emptyList()
                val senders = useCase.senderRepository.findSenders(mentions)
                // A null result from findSenders is replaced by an empty list, so
                // NotificationWithSenders always gets a list.
                val result = senders ?: emptyList()
                NotificationWithSenders(notification, result)
            }
            21 -> {
                // Renders a type projection as text. Null variance gives *, INVARIANT gives the
                // bare type, and IN or OUT give the type prefixed with in or out. Example: OUT
                // with type text kotlin.String yields out kotlin.String.
                val projection = input as ne.B_2
                if (projection.variance == null) {
                    "*"
                } else {
                    val typ = projection.type
                    // A type that is a kotlin.jvm.internal.c0 is rendered with a(true); any other
                    // type falls back to toString.
                    val typeStr = (typ as? kotlin.jvm.internal.c0)?.a(true) ?: typ.toString()
                    when (projection.variance) {
                        ne.C_2.INVARIANT -> typeStr
                        ne.C_2.IN -> "in $typeStr"
                        ne.C_2.OUT -> "out $typeStr"
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            22 -> {
                val entry = target as ListEntry
                val other = input as ListEntry
                // Two entries count as the same when their content ids are equal, whatever their
                // other fields hold; the result is a Boolean.
                entry.content.id == other.content.id
            }
            23 -> {
                val navigator = target as m4.B_2
                val entry = input as m4.e_2
                // Returns null when the entry has no destination or navigator.c yields none,
                // returns the original entry when navigator.c gives back the same destination, and
                // otherwise returns the value from navigator.b().b for the destination navigator.c
                // returned.
                val destination = entry.i
                val entryState = entry.S
                var result: Any? = null
                if (destination != null) {
                    entryState.a()
                    val navigatedDestination = navigator.c(destination)
                    if (navigatedDestination != null) {
                        // == compares with equals, so a distinct but equal destination also keeps
                        // the original entry.
                        result = if (navigatedDestination == destination) {
                            entry
                        } else {
                            navigator.b().b(navigatedDestination, navigatedDestination.a(entryState.a()))
                        }
                    }
                }
                result
            }
            24 -> {
                val translationCache = target as TranslationCache
                // Merges newly fetched translations over the cached ones and passes the resulting
                // map to cd.h_2.g, whose result is returned.
                val translations = (input as Dh.S_2).b as List<TranslationResponse>?
                val map: Map<String, String?> = if (translations != null) {
                    // Cached entries go in first, so a fetched translation with the same key
                    // replaces them, and fetched responses with a null key are skipped. Example:
                    // cache {a: x} and fetched [(a, y), (null, z)] give {a: y}. LinkedHashMap
                    // keeps cached keys in their original order and appends new keys after them.
                    LinkedHashMap<String, String?>().apply {
                        putAll(translationCache.getTranslations())
                        translations.forEach { translationResponse ->
                            translationResponse.key?.let { key ->
                                put(key, translationResponse.translation)
                            }
                        }
                    }
                } else {
                    // A null list skips the copy and passes the map from getTranslations as
                    // returned.
                    translationCache.getTranslations()
                }
                cd.h_2.g(map)
            }
            25 -> {
                val webSocketNotificationInfo = target as NotificationInfo
                // Kind 25 ignores input and publishes the NotificationInfo held in target to
                // EventBus.notificationEvents.
                EventBus.notificationEvents.onNext(webSocketNotificationInfo)
                Unit
            }
            26 -> {
                val eventBus = target as EventBus
                // Kind 26 also ignores input and calls loading.i(false) on the event bus held in
                // target.
                eventBus.loading.i(false)
                Unit
            }
            27 -> {
                val forwardStreamBottomSheet = target as ForwardStreamBottomSheet
                val forwardData = input as SenderProfile
                val senderBinder = forwardStreamBottomSheet.senderBinder
                val senderHeader = forwardStreamBottomSheet.binding.senderHeader
                // Binds the forwarded sender's profile into the avatar and name views of the
                // bottom sheet's sender header.
                senderBinder.bindSender(forwardData, senderHeader.avatar, senderHeader.nameText)
                Unit
            }
            28 -> {
                val timelineViewModel = target as TimelineViewModel
                val itemData = input as TimelineUiItem

                // Resolves mentions in the item text and in the shared item's text, then starts
                // refresh jobs and returns the same item with mentionedSenders filled in.
                val item = itemData.item
                val text = item.data?.text
                val sharedText = item.relevantShareResponse?.data?.text
                // Both texts go through a single extract call by joining them with a space.
                val emailsOrUserNames = Mentions.extract("$text $sharedText")
                // A mention with no known sender maps to SenderProfile.EMPTY, so mentionedSenders
                // has one entry per extracted mention, in the same order.
                itemData.mentionedSenders = emailsOrUserNames.map {
                    val repository =
                        timelineViewModel.senderRepository.findSender(it) ?: SenderProfile.EMPTY
                    repository
                }

                // ItemRefreshJob is launched for every item. launch returns at once, so the item
                // is returned before the jobs complete.
                androidx.lifecycle.n0_2.l(timelineViewModel)
                    .launch(block = ItemRefreshJob(null, itemData, timelineViewModel))

                // PostRefreshJob is launched only for POST and STORY_POST items, in addition to
                // the ItemRefreshJob above.
                if (itemData.item.itemType == TimelineItemType.POST || itemData.item.itemType == TimelineItemType.STORY_POST) {
                    androidx.lifecycle.n0_2.l(timelineViewModel)
                        .launch(block = PostRefreshJob(null, itemData, timelineViewModel))
                }

                // The returned object is the input itself, changed in place.
                itemData
            }
            else -> {
                (target as ProducerScope<String>).trySend(input as String)
                // Any kind outside 0 to 28 lands in the else branch above, which offers input as a
                // String to the ProducerScope in target without suspending. A failed send is
                // dropped, and Unit is returned either way.
                Unit
            }
        }
    }
}
