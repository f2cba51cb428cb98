/*
 * MultiLambda is a single-argument function object whose body is chosen by the integer label given
 * at construction. Each branch casts the three captured values and the call argument to the types
 * it expects. A mismatch between label and captures surfaces as a ClassCastException only when
 * invoke runs. Most branches take a DbConnection, run one prepared SQL statement, and close it in
 * a finally block. Other branches fill login and app-info fields, start a push-token request,
 * implement a switchMap over MediatorLiveData, build Compose content for reactions and timeline
 * headers, or create a message bubble view.
 */
package login

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.t0_2
import androidx.lifecycle.u0_2
import animation.ReactionAnimations
import appinfo.AppInfoFragment
import appinfo.AppInfoViewState
import appinfo.TaskSuccessListener
import blog.BlogArticleFragment
import bubbles.MessageBubbleView
import chat.ContactListener
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import com.quaranix.messenger.android.views.SocialComponents2
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.FirebaseMessaging
import composables.TimelineItemHeader
import converters.Converters
import app.persistence.dao.AttachmentDao
import dao.CommentDao
import app.persistence.dao.CommunityDao
import app.persistence.dao.FileDetailsDao
import dao.NewsDao
import dao.PageAppDao
import dao.RawQueryDao
import dao.TimelineItemDao
import dao.WidgetDao
import dao.WikiArticleDao
import database.RawQuery
import detail.TimelineDetailFragment
import detail.TimelineDetailState
import detailcontent.DetailActionsContent
import display.BubbleMode
import disposal.DisposeAction
import effects.EffectScope
import entities.Account
import entities.Attachment
import entities.BubbleStyle
import app.data.Community
import entities.Entry
import app.data.TimelineItem
import entities.TimelineItemData
import entities.UnreadCount
import entities.UserProfile
import entities.Widget
import enums.WidgetTypeParser
import formatting.TextFormatter
import functions.FlatMapFunction
import httpcache.CacheRequest
import images.AvatarImageLoader
import io.ktor.client.plugins.cache.HttpCacheKt
import kotlin.jvm.internal.Ref
import lazylist.LazyRowScope
import listeners.FailureCallback
import messagingtasks.TokenTaskRunnable
import models.ItemListener
import owners.EntryOwner
import push.PushRegistration
import reactionbar.ReactionCallbacks
import reactionbar.ReactionItem
import reactionitems.ReactionItemContent
import reactionrow.IndexedContentType
import reactionrow.ReactionContentTypes
import runtime.ComposableLambda
import session.SessionHolder
import snapshot.StateList
import social.ItemStatus
import social.Reaction
import sqlite.DbConnection
import sqlitechanges.ConnectionUtil
import sqliteutil.StatementUtil
import streams.StreamOperator
import tasks.TaskSource
import tasks.TaskThreads
import timeline.TimelineItemViewHolder
import tokens.TokenResultCallback
import databinding.MessageBubbleContentBinding
import databinding.TextfieldAppVersionBinding
import databinding.TextfieldServerBinding
import unread.UnreadRepository
import updates.UnreadCountUpdate
import viewstate.ViewState
import wiki.WikiArticleFragment

/**
 * Function object shared by several callbacks.
 *
 * The lambda body is selected at construction time by [label]; each branch reads its captured
 * values out of the typed [capture1], [capture2] and [capture3] slots.
 */
class MultiLambda(
    val label: Int,
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
) : (Any?) -> Any? {

    /**
     * Fixes the label at 23, so invoke routes to showReactionRow. The arguments fill the capture
     * slots in the order that branch reads them back: the reaction items, the callbacks, then the
     * action.
     */
    constructor(items: List<*>, share: ReactionCallbacks, action: () -> Any?) : this(23, items, share, action)

    /**
     * Dispatches on label. Labels 13 and 17 through 27 delegate to private methods that read the
     * same capture slots. Any label without its own branch, negative values included, falls
     * through to the else branch, which builds a message bubble view.
     */
    override fun invoke(p1: Any?): Any? = when (label) {
        0 -> {
            val textfieldServerBinding = capture1 as TextfieldServerBinding
            val textfieldPassword = capture2 as TextInputEditText
            val fragment = capture3 as LoginFragment
            val it = p1 as String
            with(textfieldServerBinding) {
                // Puts the typed value in front of a fixed domain suffix. For example, an input of
                // "acme" shows as "acme" followed by that suffix.
                textfieldServerText.text = String.format("%s.tenant.example", it)
                // The field is cleared first so that the following append leaves only the stored
                // password in it, instead of adding the password to whatever text was already
                // there.
                textfieldPassword.setText("")
                textfieldPassword.append(fragment.viewModel.credentialStore.lastUserPassword())
            }
            Unit
        }

        1 -> {
            val sessionHolder = capture1 as SessionHolder
            val domain = capture2 as String
            val selectedAccountItem = capture3 as Account
            val userProfile = p1 as UserProfile
            // A blank user name, including one that is only whitespace, registers under the domain
            // alone. Otherwise the name and domain are joined with one space; for example,
            // userName "ana" and domain "d" give "ana d".
            val cleanUserName = when {
                userProfile.userName.isBlank() -> domain
                else -> "${userProfile.userName} $domain"
            }
            // The account and token are saved before the pending deep link is cleared and
            // finishAffinity tears down the activity's task. Nothing after the activity finishes
            // relies on in-memory state.
            sessionHolder.accountRegistry.register(cleanUserName, selectedAccountItem.getAccountKey())
            sessionHolder.navigation.pendingDeepLink = null
            sessionHolder.tokenStore.saveToken(selectedAccountItem.credentials.token(), true)
            sessionHolder.activity.finishAffinity()
            Unit
        }

        3 -> {
            val textfieldAppVersionBinding = capture1 as TextfieldAppVersionBinding
            val fragment = capture2 as AppInfoFragment
            val viewState = capture3 as ViewState
            val it = p1 as String
            with(textfieldAppVersionBinding) {
                // The string resource is formatted with the incoming value as its argument,
                // converted to markdown-styled text through the fragment's markwon instance, and
                // then set on the version field.
                versionText.setText(
                    fragment.markwon.toMarkdown(fragment.getViewModel().strings.getString(2131952082, it)),
                )
                // The captured ViewState must be an AppInfoViewState. Any other subtype throws a
                // ClassCastException after the version text has already been set.
                val appViewState = viewState as AppInfoViewState
                progressStepProfile.setText(appViewState.letter)
                appNameText.setText(appViewState.name)
                headerDescription.setText(appViewState.shortDescription)
            }
            Unit
        }

        4 -> {
            val firebaseMessaging = capture1 as FirebaseMessaging
            val sender = capture2 as PushRegistration
            val emitter = capture3 as () -> Any?
            val deferred = TaskSource()
            firebaseMessaging.f.execute(TokenTaskRunnable(firebaseMessaging, deferred, 1))
            // On success, the token reaches TokenResultCallback, which holds both the push
            // registration and the emitter. On failure, FailureCallback is given only the emitter,
            // so both outcomes end up at the same emitter.
            val successListener = TaskSuccessListener(TokenResultCallback(5, sender, emitter), 28)
            val task = deferred.task
            task.addSuccessListener(TaskThreads.MAIN, successListener)
            task.addFailureListener(TaskThreads.MAIN, FailureCallback(0, emitter))
            Unit
        }

        // Implements a switchMap. Each upstream value is mapped to a LiveData, and the mediator
        // follows only the most recent one. The Ref holds the current source across calls, so this
        // lambda must be created once per mediator and not rebuilt for each value.
        5 -> {
            val switchMap = capture1 as (Any?) -> Any?
            val currentSource = capture2 as Ref.ObjectRef<LiveData<Any?>?>
            val result = capture3 as MediatorLiveData<Any?>
            val liveData = switchMap(p1) as LiveData<Any?>?
            val previousSource = currentSource.element
            // An identical instance is ignored, so re-emitting the same source does not re-add it.
            // If the new source is null, the old one is removed and the mediator keeps its last
            // value without following any source.
            if (previousSource !== liveData) {
                if (previousSource != null) {
                    result.removeSource(previousSource)
                }
                currentSource.element = liveData
                if (liveData != null) {
                    // The new source is registered with an observer built around the result
                    // mediator, so that source's values are forwarded into result.
                    result.addSource(liveData, u0_2(t0_2(result, 0)))
                }
            }
            Unit
        }

        // Loads a single active page app. The sender and the app can each be matched either by id
        // or by slug.
        6 -> {
            val senderIdOrSlug = capture1 as String
            val appIdOrSlug = capture2 as String
            val dao = capture3 as PageAppDao
            val connection = p1 as DbConnection
            val statement =
                connection.prepare("SELECT * FROM page_apps WHERE (senderId = ? OR senderSlug = ?) AND (id = ? OR slug == ?) AND active = 1")
            try {
                // Each identifier is bound twice, once for its id column and once for its slug
                // column. Placeholders 1–2 hold the sender value and 3–4 hold the app value, so
                // the order must match the SQL text.
                statement.bindText(1, senderIdOrSlug)
                statement.bindText(2, senderIdOrSlug)
                statement.bindText(3, appIdOrSlug)
                statement.bindText(4, appIdOrSlug)
                // All column positions are resolved before stepping. A renamed or missing column
                // throws here, before any row is read.
                val idIndex = StatementUtil.getColumnIndexOrThrow(statement, "id")
                val keyIndex = StatementUtil.getColumnIndexOrThrow(statement, "key")
                val displayNameIndex = StatementUtil.getColumnIndexOrThrow(statement, "displayName")
                val slugIndex = StatementUtil.getColumnIndexOrThrow(statement, "slug")
                val typeNameIndex = StatementUtil.getColumnIndexOrThrow(statement, "typeName")
                val activeIndex = StatementUtil.getColumnIndexOrThrow(statement, "active")
                val senderIdIndex = StatementUtil.getColumnIndexOrThrow(statement, "senderId")
                val senderSlugIndex = StatementUtil.getColumnIndexOrThrow(statement, "senderSlug")
                val senderTypeIndex = StatementUtil.getColumnIndexOrThrow(statement, "senderType")
                val senderNameIndex = StatementUtil.getColumnIndexOrThrow(statement, "senderName")
                val rootFolderIdIndex = StatementUtil.getColumnIndexOrThrow(statement, "rootFolderId")
                val permissionsIndex = StatementUtil.getColumnIndexOrThrow(statement, "_permissions")
                val groupIndex = StatementUtil.getColumnIndexOrThrow(statement, "group")
                val settingsIndex = StatementUtil.getColumnIndexOrThrow(statement, "settings")
                val defaultLanguageIndex = StatementUtil.getColumnIndexOrThrow(statement, "defaultLanguage")
                val response: AppResponse?
                if (statement.step()) {
                    val id = statement.getText(idIndex)
                    val key = statement.getText(keyIndex)
                    val displayName = if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex)
                    val slug = if (statement.isNull(slugIndex)) null else statement.getText(slugIndex)
                    val typeName = if (statement.isNull(typeNameIndex)) null else statement.getText(typeNameIndex)
                    // SQLite has no boolean type, so any nonzero stored value reads as true and 0
                    // reads as false.
                    val active = statement.getLong(activeIndex).toInt() != 0
                    val senderId = if (statement.isNull(senderIdIndex)) null else statement.getText(senderIdIndex)
                    val senderSlug = if (statement.isNull(senderSlugIndex)) null else statement.getText(senderSlugIndex)
                    val senderType = if (statement.isNull(senderTypeIndex)) null else statement.getText(senderTypeIndex)
                    val senderName = if (statement.isNull(senderNameIndex)) null else statement.getText(senderNameIndex)
                    val rootFolderId = if (statement.isNull(rootFolderIdIndex)) null else statement.getText(rootFolderIdIndex)
                    val permissionsValue = if (statement.isNull(permissionsIndex)) null else statement.getText(permissionsIndex)
                    // Permissions and settings are stored as text and are turned back into objects
                    // through the DAO's converters. A NULL column is passed to the converter as
                    // null.
                    val permissions = dao.converters.toPermissions(permissionsValue)
                    val group = if (statement.isNull(groupIndex)) null else statement.getText(groupIndex)
                    val settingsValue = if (statement.isNull(settingsIndex)) null else statement.getText(settingsIndex)
                    val settings = dao.converters.toSettings(settingsValue)
                    val defaultLanguage = if (statement.isNull(defaultLanguageIndex)) null else statement.getText(defaultLanguageIndex)
                    response = AppResponse(
                        id, key, displayName, slug, typeName, active, senderId, senderSlug, senderType, senderName,
                        rootFolderId, permissions, group, settings, defaultLanguage,
                    )
                } else {
                    response = null
                }
                response
            } finally {
                statement.close()
            }
        }

        // Records the server-side id and download URL on the local attachment row that matches
        // localId.
        7 -> {
            val s3AttachmentId = capture1 as String
            val downloadUrl = capture2 as String
            val localId = capture3 as String
            val connection = p1 as DbConnection
            val statement = connection.prepare("UPDATE attachment SET serverId= ?, downloadUrl= ? WHERE id= ?")
            try {
                statement.bindText(1, s3AttachmentId)
                statement.bindText(2, downloadUrl)
                statement.bindText(3, localId)
                statement.step()
                // Returns the changed-row count reported for the connection right after the
                // update. A localId that matches no row gives no changed rows.
                ConnectionUtil.getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }

        8 -> {
            val targetId = capture1 as String
            val dao = capture2 as CommentDao
            val targetType = capture3 as TargetTypeEnum
            val connection = p1 as DbConnection
            // The target is identified by id together with the enum's name, so the same id under a
            // different target type is counted separately.
            val statement = connection.prepare("SELECT COUNT(*) FROM comment WHERE targetId = ? AND targetTypeName = ?")
            try {
                statement.bindText(1, targetId)
                statement.bindText(2, targetType.name)
                // COUNT(*) always yields one row. The 0 fallback applies only if step reports that
                // no row is present.
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }

        9 -> {
            val dao = capture1 as CommentDao
            val likeCount = capture2 as LikeCountResponse?
            val commentId = capture3 as String
            val connection = p1 as DbConnection
            val statement = connection.prepare("UPDATE comment SET likeCountResponse = ? WHERE id = ?")
            try {
                // The like count is serialized through the DAO converter. When the converter
                // returns null, the column is set to SQL NULL instead of a text value.
                val likeCountValue = dao.converters.toDb(likeCount)
                if (likeCountValue == null) statement.bindNull(1) else statement.bindText(1, likeCountValue)
                statement.bindText(2, commentId)
                statement.step()
                ConnectionUtil.getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }

        10 -> {
            val dao = capture1 as CommunityDao
            val membershipStatus = capture2 as MembershipStatus?
            val id = capture3 as String
            val connection = p1 as DbConnection
            val st0 = connection.prepare("UPDATE communities SET membershipStatus = ? WHERE id = ?")
            try {
                // The status is stored by its enum name, and a null status clears the column.
                // Unlike the like-count updates, this branch returns Unit rather than a
                // changed-row count.
                if (membershipStatus == null) st0.bindNull(1) else st0.bindText(1, membershipStatus.name)
                st0.bindText(2, id)
                st0.step()
            } finally {
                st0.close()
            }
            Unit
        }
        11 -> {
            val id = capture1 as String
            val memberCommunityDao = capture2 as CommunityDao
            val classificationType = capture3 as CommunityLocalType?
            val connection = p1 as DbConnection
            // Looks up a community by id and local type. A null type is bound as NULL, and under
            // SQL rules "localType = NULL" is never true, so a null type matches no row and the
            // result is null.
            val st = connection.prepare("SELECT * FROM communities WHERE id=? AND localType=?")
            try {
                st.bindText(1, id)
                val converters = memberCommunityDao.converters
                val localTypeValue = Converters.fromCommunityLocalType(classificationType)
                if (localTypeValue == null) st.bindNull(2) else st.bindText(2, localTypeValue)
                val stmt = st
                val _cursorIndexOfId = StatementUtil.getColumnIndexOrThrow(stmt, "id")
                val _cursorIndexOfSlug = StatementUtil.getColumnIndexOrThrow(stmt, "slug")
                val _cursorIndexOfTypeName = StatementUtil.getColumnIndexOrThrow(stmt, "typeName")
                val _cursorIndexOfCreated = StatementUtil.getColumnIndexOrThrow(stmt, "created")
                val _cursorIndexOfDisplayNameInitials = StatementUtil.getColumnIndexOrThrow(stmt, "displayNameInitials")
                val _cursorIndexOfDisplayName = StatementUtil.getColumnIndexOrThrow(stmt, "displayName")
                val _cursorIndexOfColor = StatementUtil.getColumnIndexOrThrow(stmt, "color")
                val _cursorIndexOfModified = StatementUtil.getColumnIndexOrThrow(stmt, "modified")
                val _cursorIndexOfPublishDate = StatementUtil.getColumnIndexOrThrow(stmt, "publishDate")
                val _cursorIndexOfName = StatementUtil.getColumnIndexOrThrow(stmt, "name")
                val _cursorIndexOfDescription = StatementUtil.getColumnIndexOrThrow(stmt, "description")
                val _cursorIndexOfUsedLanguage = StatementUtil.getColumnIndexOrThrow(stmt, "usedLanguage")
                val _cursorIndexOfDefaultLanguage = StatementUtil.getColumnIndexOrThrow(stmt, "defaultLanguage")
                val _cursorIndexOfPublished = StatementUtil.getColumnIndexOrThrow(stmt, "published")
                val _cursorIndexOfCategories = StatementUtil.getColumnIndexOrThrow(stmt, "categories")
                val _cursorIndexOfImageUrls = StatementUtil.getColumnIndexOrThrow(stmt, "imageUrls")
                val _cursorIndexOfVisibility = StatementUtil.getColumnIndexOrThrow(stmt, "visibility")
                val _cursorIndexOfMembershipStatus = StatementUtil.getColumnIndexOrThrow(stmt, "membershipStatus")
                val _cursorIndexOfCommunityIsPublic = StatementUtil.getColumnIndexOrThrow(stmt, "communityIsPublic")
                val _cursorIndexOfAppNavigation = StatementUtil.getColumnIndexOrThrow(stmt, "appNavigation")
                val _cursorIndexOfTopApps = StatementUtil.getColumnIndexOrThrow(stmt, "topApps")
                val _cursorIndexOfSubscribed = StatementUtil.getColumnIndexOrThrow(stmt, "subscribed")
                val _cursorIndexOfMemberCount = StatementUtil.getColumnIndexOrThrow(stmt, "memberCount")
                val _cursorIndexOfPermissions = StatementUtil.getColumnIndexOrThrow(stmt, "permissions")
                val _cursorIndexOfLocalType = StatementUtil.getColumnIndexOrThrow(stmt, "localType")
                var _result: Community? = null
                // Reads at most the first row. Columns read without an isNull check (id, typeName,
                // displayNameInitials, displayName, color, name and visibility) are expected to
                // hold values.
                if (stmt.step()) {
                    _result = Community(
                        id = stmt.getText(_cursorIndexOfId),
                        slug = if (stmt.isNull(_cursorIndexOfSlug)) null else stmt.getText(_cursorIndexOfSlug),
                        typeName = stmt.getText(_cursorIndexOfTypeName),
                        created = if (stmt.isNull(_cursorIndexOfCreated)) null else stmt.getLong(_cursorIndexOfCreated),
                        displayNameInitials = stmt.getText(_cursorIndexOfDisplayNameInitials),
                        displayName = stmt.getText(_cursorIndexOfDisplayName),
                        color = stmt.getText(_cursorIndexOfColor),
                        modified = if (stmt.isNull(_cursorIndexOfModified)) null else stmt.getLong(_cursorIndexOfModified),
                        publishDate = if (stmt.isNull(_cursorIndexOfPublishDate)) null else stmt.getLong(_cursorIndexOfPublishDate),
                        name = stmt.getText(_cursorIndexOfName),
                        description = if (stmt.isNull(_cursorIndexOfDescription)) null else stmt.getText(_cursorIndexOfDescription),
                        usedLanguage = if (stmt.isNull(_cursorIndexOfUsedLanguage)) null else stmt.getText(_cursorIndexOfUsedLanguage),
                        defaultLanguage = if (stmt.isNull(_cursorIndexOfDefaultLanguage)) null else stmt.getText(_cursorIndexOfDefaultLanguage),
                        published = if (stmt.isNull(_cursorIndexOfPublished)) null else stmt.getLong(_cursorIndexOfPublished).toInt() != 0,
                        categories =
                            converters.toCategories(
                                if (stmt.isNull(
                                        _cursorIndexOfCategories,
                                    )
                                ) {
                                    null
                                } else {
                                    stmt.getText(_cursorIndexOfCategories)
                                },
                            ),
                        imageUrls =
                            converters.toImageUrls(
                                if (stmt.isNull(_cursorIndexOfImageUrls)) null else stmt.getText(_cursorIndexOfImageUrls),
                            ),
                        visibility = stmt.getText(_cursorIndexOfVisibility),
                        membershipStatus =
                            Converters.toMembershipStatus(
                                if (stmt.isNull(
                                        _cursorIndexOfMembershipStatus,
                                    )
                                ) {
                                    null
                                } else {
                                    stmt.getText(_cursorIndexOfMembershipStatus)
                                },
                            ) ?:
                                error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.MembershipStatus', but it was NULL."),
                        communityIsPublic = stmt.getLong(_cursorIndexOfCommunityIsPublic).toInt() != 0,
                        appNavigation = converters.toAppNavigation(if (stmt.isNull(_cursorIndexOfAppNavigation)) null else stmt.getText(_cursorIndexOfAppNavigation)),
                        topApps = converters.toTopApps(if (stmt.isNull(_cursorIndexOfTopApps)) null else stmt.getText(_cursorIndexOfTopApps)),
                        isSubscribed = stmt.getLong(_cursorIndexOfSubscribed).toInt() != 0,
                        memberCount = stmt.getLong(_cursorIndexOfMemberCount).toInt(),
                        permission = converters.toPermission(if (stmt.isNull(_cursorIndexOfPermissions)) null else stmt.getText(_cursorIndexOfPermissions)),
                        type =
                            Converters.toType(
                                if (stmt.isNull(
                                        _cursorIndexOfLocalType,
                                    )
                                ) {
                                    null
                                } else {
                                    stmt.getText(_cursorIndexOfLocalType)
                                },
                            ) ?:
                                error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.CommunityLocalType', but it was NULL."),
                    )
                }
                _result
            } finally {
                st.close()
            }
        }
        // Runs caller-supplied SQL. The query's bindings lambda fills the placeholders before the
        // first step, and each row is mapped by the DAO's readItem.
        12 -> {
            val sql = capture1 as String
            val query = capture2 as RawQuery
            val dao = capture3 as RawQueryDao
            val connection = p1 as DbConnection
            val statement = connection.prepare(sql)
            try {
                query.bindings.invoke(statement)
                val items = ArrayList<Any?>()
                // Every row is collected. A query with no matches returns an empty list, not null.
                while (statement.step()) {
                    items.add(dao.readItem(statement))
                }
                items
            } finally {
                statement.close()
            }
        }
        // Delegates to loadFileDetails, which reads its own captures: the sender id, the file id
        // and the DAO.
        13 -> this.loadFileDetails(p1)
        14 -> {
            val dao = capture1 as FileDetailsDao
            val likeCountResponse = capture2 as LikeCountResponse?
            val fileDetailId = capture3 as String
            val connection = p1 as DbConnection
            // Serializes the like count the same way as the comment and news branches and writes
            // it to the file_details row with the given id.
            val statement = connection.prepare("UPDATE file_details SET likeCountResponse = ? WHERE id = ?")
            try {
                val likeCountValue = dao.converters.toDb(likeCountResponse)
                if (likeCountValue == null) statement.bindNull(1) else statement.bindText(1, likeCountValue)
                statement.bindText(2, fileDetailId)
                statement.step()
                ConnectionUtil.getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        // Loads the attachments whose ids are in the list. The SQL text is expected to contain one
        // placeholder for each id, in list order.
        15 -> {
            val sql = capture1 as String
            val ids = capture2 as ArrayList<*>
            val dao = capture3 as AttachmentDao
            val connection = p1 as DbConnection
            val st = connection.prepare(sql)
            try {
                var idx = 1
                // Placeholders are numbered from 1. For example, ids ["a", "b"] bind "a" to 1 and
                // "b" to 2. Any element that is not a String throws a ClassCastException.
                for (id in ids) {
                    st.bindText(idx, id as String)
                    idx++
                }
                val stmt = st
                val _cursorIndexOfId = StatementUtil.getColumnIndexOrThrow(stmt, "id")
                val _cursorIndexOfServerUid = StatementUtil.getColumnIndexOrThrow(stmt, "serverUid")
                val _cursorIndexOfLocalUri = StatementUtil.getColumnIndexOrThrow(stmt, "localUri")
                val _cursorIndexOfFilename = StatementUtil.getColumnIndexOrThrow(stmt, "filename")
                val _cursorIndexOfContentType = StatementUtil.getColumnIndexOrThrow(stmt, "contentType")
                val _cursorIndexOfLength = StatementUtil.getColumnIndexOrThrow(stmt, "length")
                val _cursorIndexOfCreated = StatementUtil.getColumnIndexOrThrow(stmt, "created")
                val _cursorIndexOfUploaded = StatementUtil.getColumnIndexOrThrow(stmt, "uploaded")
                val _cursorIndexOfUploadState = StatementUtil.getColumnIndexOrThrow(stmt, "uploadState")
                val _cursorIndexOfSendOriginalFile = StatementUtil.getColumnIndexOrThrow(stmt, "sendOriginalFile")
                val _result = ArrayList<Attachment>()
                while (stmt.step()) {
                    val _item: Attachment =
                        Attachment(
                            id = stmt.getText(_cursorIndexOfId),
                            serverUid =
                                if (stmt.isNull(_cursorIndexOfServerUid)) {
                                    null
                                } else {
                                    stmt.getText(
                                        _cursorIndexOfServerUid,
                                    )
                                },
                            localUri = stmt.getText(_cursorIndexOfLocalUri),
                            filename =
                                if (stmt.isNull(_cursorIndexOfFilename)) {
                                    null
                                } else {
                                    stmt.getText(
                                        _cursorIndexOfFilename,
                                    )
                                },
                            contentType =
                                if (stmt.isNull(_cursorIndexOfContentType)) {
                                    null
                                } else {
                                    stmt.getText(
                                        _cursorIndexOfContentType,
                                    )
                                },
                            length = if (stmt.isNull(_cursorIndexOfLength)) null else stmt.getLong(_cursorIndexOfLength),
                            created = stmt.getLong(_cursorIndexOfCreated),
                            uploaded = if (stmt.isNull(_cursorIndexOfUploaded)) null else stmt.getLong(_cursorIndexOfUploaded),
                            uploadState =
                                Converters.toUploadState(
                                    if (stmt.isNull(
                                            _cursorIndexOfUploadState,
                                        )
                                    ) {
                                        null
                                    } else {
                                        stmt.getText(_cursorIndexOfUploadState)
                                    },
                                ) ?:
                                    error("Expected NON-NULL 'com.quaranix.messenger.android.io.model.UploadState', but it was NULL."),
                            sendOriginalFile = stmt.getLong(_cursorIndexOfSendOriginalFile).toInt() != 0,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                st.close()
            }
        }
        16 -> {
            val dao = capture1 as NewsDao
            val likeCountResponse = capture2 as LikeCountResponse?
            val newsId = capture3 as String
            val connection = p1 as DbConnection
            // Same pattern as the comment and file like-count updates, applied to the news table.
            // It returns the changed-row count.
            val statement = connection.prepare("UPDATE news SET likeCountResponse = ? WHERE id = ?")
            try {
                val likeCountValue = dao.converters.toDb(likeCountResponse)
                if (likeCountValue == null) statement.bindNull(1) else statement.bindText(1, likeCountValue)
                statement.bindText(2, newsId)
                statement.step()
                ConnectionUtil.getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        // Labels 17 through 27 delegate to the private methods below, and each one casts capture1
        // to capture3 to its own types.
        17 -> this.updateTimelineItemData(p1)
        18 -> this.loadWidgets(p1)
        19 -> this.updateWikiLikeCount(p1)
        20 -> this.onBlogReactionSelected(p1)
        21 -> this.readCache(p1)
        22 -> this.observeUnreadCount(p1)
        23 -> this.showReactionRow(p1)
        24 -> this.registerEntry(p1)
        25 -> this.bindTimelineItem(p1)
        26 -> this.bindDetailActions(p1)
        27 -> this.onWikiReactionSelected(p1)
        else -> {
            val authorClicked = capture1 as ContactListener
            val context = capture2 as Context
            val imageLoader = capture3 as AvatarImageLoader
            val view =
                MessageBubbleView(
                    context = context,
                    onAvatarClicked = authorClicked::onAvatarClicked,
                    onLinkClicked = LinkClickHandler(3),
                    imageLoader = imageLoader,
                )
            // Inflating with attachToParent true adds the content layout as a child of the bubble
            // container. The resulting binding is kept on the view so it can be accessed later.
            view.binding = MessageBubbleContentBinding.inflate(LayoutInflater.from(context), view.getMessageBubble(), true)
            // Style and mode are reset to their defaults before the view is returned to the
            // caller.
            view.style = BubbleStyle.DEFAULT
            view.mode = BubbleMode.DEFAULT
            view
        }
    }

    /**
     * Loads one file's details, matched by both sender id and file id. Writing the sender test as
     * "? = senderId" gives the same result as "senderId = ?".
     */
    private fun loadFileDetails(p1: Any?): Any? {
        val senderId = capture1 as String
        val fileId = capture2 as String
        val dao = capture3 as FileDetailsDao
        val connection = p1 as DbConnection
        val statement = connection.prepare("SELECT * FROM file_details WHERE ? = senderId AND id = ?")
        try {
            statement.bindText(1, senderId)
            statement.bindText(2, fileId)
            val idIndex = StatementUtil.getColumnIndexOrThrow(statement, "id")
            val senderIdIndex = StatementUtil.getColumnIndexOrThrow(statement, "senderId")
            val nameIndex = StatementUtil.getColumnIndexOrThrow(statement, "name")
            val displayNameIndex = StatementUtil.getColumnIndexOrThrow(statement, "displayName")
            val createdIndex = StatementUtil.getColumnIndexOrThrow(statement, "created")
            val modifiedIndex = StatementUtil.getColumnIndexOrThrow(statement, "modified")
            val typeNameIndex = StatementUtil.getColumnIndexOrThrow(statement, "typeName")
            val contentTypeIndex = StatementUtil.getColumnIndexOrThrow(statement, "contentType")
            val descriptionIndex = StatementUtil.getColumnIndexOrThrow(statement, "description")
            val lengthIndex = StatementUtil.getColumnIndexOrThrow(statement, "length")
            val folderIndex = StatementUtil.getColumnIndexOrThrow(statement, "folder")
            val parentIdIndex = StatementUtil.getColumnIndexOrThrow(statement, "parentId")
            val appRootIndex = StatementUtil.getColumnIndexOrThrow(statement, "appRoot")
            val subscriptionTokenIndex = StatementUtil.getColumnIndexOrThrow(statement, "subscriptionToken")
            val likeCountIndex = StatementUtil.getColumnIndexOrThrow(statement, "likeCountResponse")
            val commentCountIndex = StatementUtil.getColumnIndexOrThrow(statement, "commentCount")
            val permissionsIndex = StatementUtil.getColumnIndexOrThrow(statement, "permissions")
            val imageMetaDataIndex = StatementUtil.getColumnIndexOrThrow(statement, "imageMetaData")
            val subscribedIndex = StatementUtil.getColumnIndexOrThrow(statement, "subscribedForNotifications")
            val authorNameIndex = StatementUtil.getColumnIndexOrThrow(statement, "authorName")
            val senderIndex = StatementUtil.getColumnIndexOrThrow(statement, "sender")
            var result: FileDetails? = null
            // Only the first row is read, and the method returns null when none matches. created
            // and modified are read with getLong and no null check.
            if (statement.step()) {
                val id = statement.getText(idIndex)
                val fileSenderId = statement.getText(senderIdIndex)
                val name = if (statement.isNull(nameIndex)) null else statement.getText(nameIndex)
                val displayName = if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex)
                val created = statement.getLong(createdIndex)
                val modified = statement.getLong(modifiedIndex)
                val typeName = if (statement.isNull(typeNameIndex)) null else statement.getText(typeNameIndex)
                val contentType = if (statement.isNull(contentTypeIndex)) null else statement.getText(contentTypeIndex)
                val description = if (statement.isNull(descriptionIndex)) null else statement.getText(descriptionIndex)
                val length = if (statement.isNull(lengthIndex)) null else statement.getLong(lengthIndex)
                // folder and appRoot are three-state values: NULL reads as null, 0 as false, and
                // any other number as true.
                val folder = if (statement.isNull(folderIndex)) null else statement.getLong(folderIndex).toInt() != 0
                val parentId = if (statement.isNull(parentIdIndex)) null else statement.getText(parentIdIndex)
                val appRoot = if (statement.isNull(appRootIndex)) null else statement.getLong(appRootIndex).toInt() != 0
                val subscriptionToken = if (statement.isNull(subscriptionTokenIndex)) null else statement.getText(subscriptionTokenIndex)
                val likeCountValue = if (statement.isNull(likeCountIndex)) null else statement.getText(likeCountIndex)
                val converters = dao.converters
                // The like count, permissions, image metadata and sender are stored as text and
                // decoded through the DAO's converters. A NULL column reaches the converter as
                // null.
                val likeCount = converters.toLikeCountResponse(likeCountValue)
                val commentCount = if (statement.isNull(commentCountIndex)) null else statement.getLong(commentCountIndex).toInt()
                val permissions = converters.toPermission(
                    if (statement.isNull(permissionsIndex)) null else statement.getText(permissionsIndex),
                )
                val imageMetaData = converters.toImageMetaData(
                    if (statement.isNull(imageMetaDataIndex)) null else statement.getText(imageMetaDataIndex),
                )
                val subscribedForNotifications = statement.getLong(subscribedIndex).toInt() != 0
                val authorName = if (statement.isNull(authorNameIndex)) null else statement.getText(authorNameIndex)
                val senderValue = if (statement.isNull(senderIndex)) null else statement.getText(senderIndex)
                val sender = converters.toSenderItemResponse(senderValue)
                result = FileDetails(
                    id, fileSenderId, name, displayName, created, modified, typeName, contentType, description, length,
                    folder, parentId, appRoot, subscriptionToken, likeCount, commentCount, permissions, imageMetaData,
                    subscribedForNotifications, authorName, sender,
                )
            }
            return result
        } finally {
            statement.close()
        }
    }

    /**
     * Replaces a timeline item's data column with the serialized form of the captured data. Null
     * data, or a converter result of null, stores SQL NULL.
     */
    private fun updateTimelineItemData(p1: Any?): Any? {
        val dao = capture1 as TimelineItemDao
        val data = capture2 as TimelineItemData?
        val itemId = capture3 as String
        val connection = p1 as DbConnection
        val statement = connection.prepare("UPDATE timelineItems SET data =? WHERE id =?")
        try {
            val dataValue = dao.converters.fromTimelineItemData(data)
            if (dataValue == null) statement.bindNull(1) else statement.bindText(1, dataValue)
            statement.bindText(2, itemId)
            statement.step()
            return ConnectionUtil.getTotalChangedRows(connection)
        } finally {
            statement.close()
        }
    }

    /**
     * Loads a parent's widgets, optionally limited to one revision number.
     */
    private fun loadWidgets(p1: Any?): Any? {
        val parentId = capture1 as String
        val revisionNumber = capture2 as Int?
        val dao = capture3 as WidgetDao
        val connection = p1 as DbConnection
        // The revision is bound twice. When it is null, "? is NULL" holds and every revision of
        // the parent matches. When it is, say, 3, only rows with revisionNumber 3 match, because
        // the NULL test is then false.
        val statement = connection.prepare("SELECT * FROM widget WHERE parentId = ? AND (? = revisionNumber OR ? is NULL)")
        try {
            statement.bindText(1, parentId)
            if (revisionNumber == null) statement.bindNull(2) else statement.bindInt(2, revisionNumber)
            if (revisionNumber == null) statement.bindNull(3) else statement.bindInt(3, revisionNumber)
            val idIndex = StatementUtil.getColumnIndexOrThrow(statement, "id")
            val parentIdIndex = StatementUtil.getColumnIndexOrThrow(statement, "parentId")
            val parentTypeIndex = StatementUtil.getColumnIndexOrThrow(statement, "parentType")
            val typeIndex = StatementUtil.getColumnIndexOrThrow(statement, "type")
            val keyIndex = StatementUtil.getColumnIndexOrThrow(statement, "key")
            val slotIndex = StatementUtil.getColumnIndexOrThrow(statement, "slot")
            val priorityIndex = StatementUtil.getColumnIndexOrThrow(statement, "priority")
            val settingsIndex = StatementUtil.getColumnIndexOrThrow(statement, "settings")
            val revisionNumberIndex = StatementUtil.getColumnIndexOrThrow(statement, "revisionNumber")
            val widgets = ArrayList<Widget>()
            while (statement.step()) {
                val id = statement.getText(idIndex)
                val widgetParentId = statement.getText(parentIdIndex)
                val parentType = statement.getText(parentTypeIndex)
                val typeValue = if (statement.isNull(typeIndex)) null else statement.getText(typeIndex)
                // A type column that is NULL, or that WidgetTypeParser returns null for, throws on
                // that row and abandons the widgets collected so far.
                val type = if (typeValue != null) WidgetTypeParser.parse(typeValue) else null
                if (type == null) {
                    throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.WidgetType', but it was NULL.")
                }
                val key = statement.getText(keyIndex)
                val slot = statement.getText(slotIndex)
                val priority = statement.getLong(priorityIndex).toInt()
                val settingsValue = if (statement.isNull(settingsIndex)) null else statement.getText(settingsIndex)
                // Settings must also convert to a non-null value. Any row that fails this throws,
                // just like a missing type.
                val settings = dao.converters.toWidgetSettings(settingsValue)
                    ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.WidgetSettings', but it was NULL.")
                val widgetRevision = if (statement.isNull(revisionNumberIndex)) null else statement.getLong(revisionNumberIndex).toInt()
                widgets.add(Widget(id, widgetParentId, parentType, type, key, slot, priority, settings, widgetRevision))
            }
            return widgets
        } finally {
            statement.close()
        }
    }

    /**
     * Stores the serialized like count for a wiki article. The column here is named likeCount
     * rather than likeCountResponse.
     */
    private fun updateWikiLikeCount(p1: Any?): Any? {
        val dao = capture1 as WikiArticleDao
        val likeCount = capture2 as LikeCountResponse?
        val articleId = capture3 as String
        val connection = p1 as DbConnection
        val statement = connection.prepare("UPDATE wiki_articles SET likeCount = ? WHERE id = ?")
        try {
            val likeCountValue = dao.converters.toDb(likeCount)
            if (likeCountValue == null) statement.bindNull(1) else statement.bindText(1, likeCountValue)
            statement.bindText(2, articleId)
            statement.step()
            return ConnectionUtil.getTotalChangedRows(connection)
        } finally {
            statement.close()
        }
    }

    /**
     * Handles the selection of a reaction on a blog article. The reaction is toggled through the
     * view model only when both the article state and its article are loaded. The animation below
     * runs in every case.
     */
    private fun onBlogReactionSelected(p1: Any?): Any? {
        val fragment = capture1 as BlogArticleFragment
        val socialComponents = capture2 as SocialComponents2
        val list = capture3 as List<*>
        val reaction = p1 as Reaction
        val articleState = fragment.articleState
        if (articleState != null) {
            val blogArticle = articleState.article
            if (blogArticle != null) {
                val viewModel = fragment.getViewModel()
                val blogArticleId = fragment.articleState?.article?.id ?: ""
                val userId = fragment.getSession().getUserId()
                val likeCount = fragment.getViewModel().likeCount.value as LikeCountResponse?
                val isAdd = likeCount == null || !likeCount.likedBySender
                // A reaction without a key falls back to "LIKE".
                val reactionValue = reaction.key ?: "LIKE"
                viewModel.toggleReaction(
                    TargetTypeEnum.BLOG_ARTICLE,
                    blogArticleId,
                    userId,
                    isAdd,
                    reactionValue,
                    blogArticle,
                )
            }
        }
        val context = socialComponents.context
        // The like count is read again for the animation. Whether the animation uses the same
        // isAdd value as the toggle depends on whether toggleReaction updates likeCount before
        // this read.
        val like = fragment.getViewModel().likeCount.value as LikeCountResponse?
        val isAdd = like == null || !like.likedBySender
        ReactionAnimations.animateToggleReaction(
            context,
            isAdd,
            reaction.key,
            socialComponents.getBinding().likeCount,
            list,
            112,
        )
        return Unit
    }

    /**
     * Passes the cache request, the two function captures and the string argument to HttpCacheKt.a
     * in that order, and returns its result unchanged.
     */
    private fun readCache(p1: Any?): Any? =
        HttpCacheKt.a(capture1 as CacheRequest, capture2 as (Any?) -> Any?, capture3 as (Any?) -> Any?, p1 as String)

    /**
     * Observes the stored unread count for the two captured keys. Each emitted update is
     * flat-mapped through UnreadCountUpdate, which receives the incoming count, the repository and
     * both keys.
     */
    private fun observeUnreadCount(p1: Any?): Any? {
        val repository = capture1 as UnreadRepository
        val first = capture2 as String
        val second = capture3 as String
        val unreadCount = p1 as UnreadCount
        val updates = repository.unreadCountDao.observeUnreadCount(first, second)
        val stream = StreamOperator(updates, 1)
        val update = UnreadCountUpdate(unreadCount, repository, first, second)
        // Int.MAX_VALUE is passed as the flatMap's numeric limit.
        return stream.flatMap(FlatMapFunction(update, 24), Int.MAX_VALUE)
    }

    private fun showReactionRow(p1: Any?): Any? {
        val items = capture1 as List<ReactionItem>
        val share = capture2 as ReactionCallbacks
        val action = capture3 as () -> Any?
        val scope = p1 as LazyRowScope
        // Items are filtered once, before use. The row's size, its content-type lookup and its
        // item content all index into this same visible list, which keeps their positions aligned.
        val visible = items.filter { it.visible }
        // No key function is passed (null), so each item is identified by its position in the
        // visible list.
        scope.items(
            visible.size,
            null,
            IndexedContentType(ReactionContentTypes.DEFAULT, visible, 0),
            ComposableLambda(true, -632812321, ReactionItemContent(visible, share, action)),
        )
        return Unit
    }

    /**
     * Runs as an effect: the entry is added to the state list when the effect starts. The returned
     * DisposeAction captures the owner, the entry and the list, so disposing the effect can undo
     * the registration.
     */
    private fun registerEntry(p1: Any?): Any? {
        val uiList = capture1 as StateList
        val elements = capture2 as Entry
        val owner = capture3 as EntryOwner
        p1 as EffectScope
        uiList.add(elements)
        return DisposeAction(1, owner, elements, uiList)
    }

    /**
     * Binds a timeline item for a given status. The Compose header is set first, and then the
     * summary text is built and passed to the view holder.
     */
    private fun bindTimelineItem(p1: Any?): Any? {
        val viewHolder = capture1 as TimelineItemViewHolder
        val timelineItem = capture2 as TimelineItem
        val listener = capture3 as ItemListener
        val status = p1 as ItemStatus
        val itemId = timelineItem.itemId
        val composeView = viewHolder.binding.header.composeView
        composeView.setContent(
            ComposableLambda(true, 477668740, TimelineItemHeader(itemId, timelineItem, viewHolder, listener, status, true, 2)),
        )
        val recipients = timelineItem.recipients
        val text: SpannableStringBuilder?
        if (recipients != null) {
            val displayName = timelineItem.sender.getDisplayName()
            val strings = viewHolder.strings
            timelineItem.data?.target
            val action = TextFormatter.describe(strings, status)
            val names = TextFormatter.joinNames(recipients)
            // The display name is wrapped in markdown bold. For example, sender "Ana", an action
            // phrase from the status, and recipients joined by TextFormatter render as a bold
            // "Ana" followed by the action and the names.
            text = viewHolder.markdown.render("**$displayName** $action $names")
        } else {
            text = null
        }
        viewHolder.bindText(text, timelineItem, listener)
        return Unit
    }

    /**
     * Fills the action area of the detail header with Compose content. That content receives the
     * fragment, the item, the detail state and the current status.
     */
    private fun bindDetailActions(p1: Any?): Any? {
        val fragment = capture1 as TimelineDetailFragment
        val timelineItem = capture2 as TimelineItem
        val state = capture3 as TimelineDetailState
        val status = p1 as ItemStatus
        val composeView = fragment.getBinding().header.actions.composeView
        composeView.setContent(
            ComposableLambda(true, 257322336, DetailActionsContent(fragment, timelineItem, state, status, 7)),
        )
        return Unit
    }

    /**
     * Mirrors the blog handler for wiki articles. The toggle runs only when an article is loaded,
     * and the sender's current reaction is passed instead of the article. The animation runs
     * either way.
     */
    private fun onWikiReactionSelected(p1: Any?): Any? {
        val fragment = capture1 as WikiArticleFragment
        val socialComponents = capture2 as SocialComponents2
        val list = capture3 as List<*>
        val reaction = p1 as Reaction
        if (fragment.wikiArticle != null) {
            val viewModel = fragment.getViewModel()
            val articleId = fragment.wikiArticle?.id ?: ""
            val userId = fragment.getSession().getUserId()
            val likeCount = fragment.getViewModel().likeCount.value as LikeCountResponse?
            val isAdd = likeCount == null || !likeCount.likedBySender
            val reactionValue = reaction.key ?: "LIKE"
            val currentLikeCount = fragment.getViewModel().likeCount.value as LikeCountResponse?
            viewModel.toggleReaction(
                TargetTypeEnum.WIKI_ARTICLE,
                articleId,
                userId,
                isAdd,
                reactionValue,
                currentLikeCount?.senderReaction,
            )
        }
        val context = socialComponents.context
        val like = fragment.getViewModel().likeCount.value as LikeCountResponse?
        val isAdd = like == null || !like.likedBySender
        // The animation gets the context, the add/remove decision, the reaction key, the
        // like-count view from the social components binding and the captured list.
        ReactionAnimations.animateToggleReaction(
            context,
            isAdd,
            reaction.key,
            socialComponents.getBinding().likeCount,
            list,
            112,
        )
        return Unit
    }
}
