/*
 * Builds the channel list's search as one raw SQLite query and publishes its paged results. New
 * search text goes through setSearchInput to runQuery. runQuery rebuilds the SQL from the text's
 * terms and pages it through DaoQueryFactory and LivePagedListBuilder. It then swaps that source
 * into resultsMediator in place of the one held in currentSource. emptyState follows the
 * repository's channels regardless of the search, and coroutines in this scope share one
 * SupervisorJob added to the injected context.
 */
package app.channels

import android.database.DatabaseUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.paging.LivePagedListBuilder
import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.toChannel
import app.reactions3.ChannelWithDetails
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.content.TranslationsRepository
import app.continuation.SessionStore
import androidx.lifecycle.Observer
import app.disposables.DisposableBag
import app.errors.ErrorHandler
import app.feed.ChannelRepository
import app.persistence.dao.ChannelDao
import app.persistence.dao.ContactDao
import app.persistence.dao.DaoQueryFactory
import app.scheduling.ApiScheduler
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Suppress("LongParameterList")
class ChannelListViewModel(
    private val mainScheduler: ApiScheduler,
    private val channelsRepository: ChannelRepository,
    private val contactDao: ContactDao,
    private val sharedPrefsStorage: SessionStore,
    private val viewModelErrorHandler: ErrorHandler,
    private val channelDao: ChannelDao,
    private val coyoDatabase: CoyoDatabase,
    private val featureManager: FeatureAccess,
    private val dbScheduler: ApiScheduler,
    private val dbExecutor: Executor,
    private val coroutineCtx: CoroutineContext,
    translationsRepository: TranslationsRepository,
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * Computed on every read, so it can use supervisorJob declared below; under a SupervisorJob
     * one failing child does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + supervisorJob

    private val supervisorJob = SupervisorJob()
    /**
     * The paged LiveData last added to resultsMediator; runQuery removes it before adding the
     * next, so results is fed by one query at a time.
     */
    var currentSource: LiveData<*>? = null

    private val disposables = DisposableBag(0)

    val state = MutableLiveData<Any>()

    /**
     * Built on first read; true when the repository's list is null or empty, so three channels
     * give false.
     */
    val emptyState by lazy {
        channelsRepository.getChannels().map {
            it == null || it.isEmpty()
        }
    }

    /**
     * Passes on the value of whichever paged source runQuery added last.
     */
    private val resultsMediator = MediatorLiveData<Any>()

    /** The paged channels of the current search, for the list to show. */
    val results: LiveData<Any>
        get() = resultsMediator

    val emptyMessage = getString(R.string.chatlist_no_chats_yet)
    private val errorMessage = getString(R.string.something_went_wrong)
    val searchPlaceholder = translationsRepository.getString(R.string.general_search)

    /**
     * Starts empty, and setSearchInput ignores an equal value, so setSearchInput("") alone does
     * not run the first query; runQuery must be called directly for that.
     */
    private var searchInput = ""

    /**
     * Releases what disposables holds when the view model is cleared.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Rebuilds the search from searchInput. Until the new source emits, results keeps its previous
     * value, since removing a source does not reset the mediator.
     */
    fun runQuery() {
        currentSource?.let {
            resultsMediator.removeSource(it)
        }

        // Splits on single spaces only, so "ann  lee" gives ["ann", "", "lee"], and the blank
        // filter below reduces it to ["ann", "lee"].
        val searchInputList = searchInput.split(" ")
        // Written straight into the SQL text between single quotes at several places below.
        val currentUserId = sharedPrefsStorage.userId

        val contactIdsSelection =
            searchInputList
                .asSequence()
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .toList()
                .let {
                    // With no terms this is the always-true 1 = 1, so the OR below passes every
                    // channel that meets the membership check. With "ann lee", two LIKE tests are
                    // joined by AND, so "Ann Leeds" matches and "Ann Smith" does not.
                    if (it.isEmpty()) {
                        "1 = 1"
                    } else {
                        // Every term must appear somewhere in the joined first name, last name,
                        // company and initials. sqlEscapeString wraps the pattern in single quotes
                        // and doubles any quote inside, so o'neil becomes '%o''neil%'. In SQLite,
                        // || yields NULL when any operand is NULL, so a missing name or company
                        // joins as an empty text.
                        it.joinToString(separator = " AND ") { included ->
                            val term = DatabaseUtils.sqlEscapeString("%$included%")
                            "(IFNULL(contact.firstName, '') || ' ' || IFNULL(contact.lastName, '') || ' ' || IFNULL(contact.company, '') || ' ' || contact.displayNameInitials LIKE $term)"
                        }
                    }
                }

        // Built from the same terms as contactIdsSelection. Each term must be absent from all four
        // columns (a missing one counts as empty), and an empty term list again becomes "1 = 1".
        // A channel whose other members all match some term has no such member (NOT EXISTS below).
        val queryExcluded = searchInput.split(" ")
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .toList()
            .let {
                if (it.isEmpty()) {
                    "1 = 1"
                } else {
                    // Example: searching "ann" in a group whose other active members are Ann Lee
                    // and Joanna Roe. Both contain ann, so neither passes these NOT LIKE tests,
                    // and NOT EXISTS is true. The group is kept even if the joined contact fails
                    // contactIdsSelection. In a SINGLE channel every other member counts here,
                    // active or not.
                    it.joinToString(separator = " AND ") { excluded ->
                        val term = DatabaseUtils.sqlEscapeString("%$excluded%")
                        "(IFNULL(contact.firstName, '') NOT LIKE $term AND IFNULL(contact.lastName, '') NOT LIKE $term AND IFNULL(contact.company, '') NOT LIKE $term AND contact.displayNameInitials NOT LIKE $term)"
                    }
                }
            }

        // Channels the current user is an active member of, filtered by the search terms, pinned ones first
        val query = "SELECT " +
            "channel.id AS channel_id," +
            "channel.type AS channel_type," +
            "channel.name AS channel_name," +
            "channel.updated AS channel_updated," +
            "channel.updatedId AS channel_updatedId," +
            "channel.message AS channel_message," +
            "channel.admins AS channel_admins," +
            "channel.deleted AS channel_deleted, " +
            "channel.muted AS channel_muted, " +
            "message.id AS message_id, " +
            "message.serverId AS message_serverId, " +
            "message.channelId AS message_channelId, " +
            "message.message AS message_message, " +
            "message.notificationType AS message_notificationType, " +
            "message.notificationArg1 AS message_notificationArg1, " +
            "message.notificationArg2 AS message_notificationArg2, " +
            "message.created AS message_created, " +
            "message.contact AS message_contact, " +
            "message.updatedId AS message_updatedId, " +
            "message.syncingState AS message_syncingState, " +
            "message.hasAttachments AS message_hasAttachments, " +
            "message.deleted AS message_deleted, " +
            "contact.id AS contact_id, " +
            "contact.updatedId AS contact_updatedId, " +
            "contact.firstName AS contact_firstName, " +
            "contact.lastName AS contact_lastName, " +
            "contact.displayName AS contact_displayName, " +
            "contact.active AS contact_active, " +
            "contact.follow AS contact_follow, " +
            "contact.email AS contact_email, " +
            "contact.status AS contact_status, " +
            "contact.company AS contact_company, " +
            "contact.jobTitle AS contact_jobTitle, " +
            "contact.department AS contact_department, " +
            "contact.mobile AS contact_mobile, " +
            "contact.phone AS contact_phone, " +
            "contact.location AS contact_location, " +
            "contact.website AS contact_website, " +
            "contact.languages AS contact_languages, " +
            "contact.homeTown AS contact_homeTown, " +
            "contact.skype AS contact_skype, " +
            "contact.xing AS contact_xing, " +
            "contact.linkedin AS contact_linkedin, " +
            "contact.twitter AS contact_twitter, " +
            "contact.facebook AS contact_facebook, " +
            "contact.office AS contact_office, " +
            "contact.education AS contact_education, " +
            "contact.interests AS contact_interests, " +
            "contact.projects AS contact_projects, " +
            "contact.expertise AS contact_expertise, " +
            "contact.about AS contact_about, " +
            "contact.displayNameInitials AS contact_displayNameInitials, " +
            "contact.color AS contact_color, " +
            "contact.avatar AS contact_avatar, " +
            "contact.birthday AS contact_birthday, " +
            "contact.externalWorkspaceMember AS contact_externalWorkspaceMember, " +
            "contact.slug AS contact_slug, " +
            "contact.interactions AS contact_interactions, " +
            "contact.customProperties AS contact_customProperties, " +
            "contact.cover AS contact_cover, " +
            "contact.room AS contact_room, " +
            "contact.haiiloPronouns AS contact_haiiloPronouns, " +
            "contact.hasMessagingPermission AS contact_hasMessagingPermission " +
            ", " +
            "unread_message_count.channelId AS unread_message_count_channelId, " +
            "unread_message_count.contactId AS unread_message_count_contactId, " +
            "unread_message_count.count AS unread_message_count_count " +
            ", " +
            "message_contact.id AS message_contact_id, " +
            "message_contact.updatedId AS message_contact_updatedId, " +
            "message_contact.firstName AS message_contact_firstName, " +
            "message_contact.lastName AS message_contact_lastName, " +
            "message_contact.displayName AS message_contact_displayName, " +
            "message_contact.active AS message_contact_active, " +
            "message_contact.follow AS message_contact_follow, " +
            "message_contact.email AS message_contact_email, " +
            "message_contact.status AS message_contact_status, " +
            "message_contact.company AS message_contact_company, " +
            "message_contact.jobTitle AS message_contact_jobTitle, " +
            "message_contact.department AS message_contact_department, " +
            "message_contact.mobile AS message_contact_mobile, " +
            "message_contact.phone AS message_contact_phone, " +
            "message_contact.location AS message_contact_location, " +
            "message_contact.website AS message_contact_website, " +
            "message_contact.languages AS message_contact_languages, " +
            "message_contact.homeTown AS message_contact_homeTown, " +
            "message_contact.skype AS message_contact_skype, " +
            "message_contact.xing AS message_contact_xing, " +
            "message_contact.linkedin AS message_contact_linkedin, " +
            "message_contact.twitter AS message_contact_twitter, " +
            "message_contact.facebook AS message_contact_facebook, " +
            "message_contact.office AS message_contact_office, " +
            "message_contact.education AS message_contact_education, " +
            "message_contact.interests AS message_contact_interests, " +
            "message_contact.projects AS message_contact_projects, " +
            "message_contact.expertise AS message_contact_expertise, " +
            "message_contact.about AS message_contact_about, " +
            "message_contact.displayNameInitials AS message_contact_displayNameInitials, " +
            "message_contact.color AS message_contact_color, " +
            "message_contact.avatar AS message_contact_avatar, " +
            "message_contact.birthday AS message_contact_birthday, " +
            "message_contact.externalWorkspaceMember AS message_contact_externalWorkspaceMember, " +
            "message_contact.slug AS message_contact_slug, " +
            "message_contact.interactions AS message_contact_interactions, " +
            "message_contact.customProperties AS message_contact_customProperties, " +
            "message_contact.cover AS message_contact_cover, " +
            "message_contact.room AS message_contact_room, " +
            "message_contact.haiiloPronouns AS message_contact_haiiloPronouns, " +
            "message_contact.hasMessagingPermission AS message_contact_hasMessagingPermission " +
            ", " +
            "channel_pin.channelId AS channel_pin_channelId, " +
            "channel_pin.pinned AS channel_pin_pinned " +
            "FROM channel " +
            "JOIN channel_contact ON (" +
            "channel.id = channel_contact.channelId AND" +
            " ((channel.type = 'GROUP' AND channel_contact.contactId = '" + currentUserId + "') OR" +
            " (channel.type = 'SINGLE' AND channel_contact.contactId != '" + currentUserId + "'))" +
            ") " +
            "LEFT JOIN message ON channel.message = message.id " +
            "LEFT JOIN unread_message_count ON unread_message_count.channelId = channel.id AND unread_message_count.contactId = '${currentUserId}' " +
            "LEFT JOIN contact ON channel_contact.contactId = contact.id " +
            "LEFT JOIN contact AS message_contact ON (message.contact = message_contact.id) " +
            "LEFT JOIN channel_pin ON (channel.id = channel_pin.channelId) " +
            "WHERE channel.deleted != 1 " +
            "AND (SELECT COUNT(*) FROM channel_contact " +
            "JOIN channel c ON (channel_contact.channelId = c.id) " +
            "WHERE c.id = channel.id " +
            "AND channel_contact.contactId = '${currentUserId}' " +
            "AND channel_contact.active = 1 " +
            "AND channel_contact.deleted = 0) > 0 " +
            "AND ($contactIdsSelection" +
            " OR NOT EXISTS(SELECT contact.* FROM contact " +
            "JOIN channel_contact ON (contact.id = channel_contact.contactId) " +
            "JOIN channel AS c ON (channel_contact.channelId = c.id) " +
            "WHERE channel.id = c.id AND (channel_contact.active = 1 AND channel_contact.deleted = 0 OR channel.type = 'SINGLE') " +
            "AND contact.id != '$currentUserId' AND " +
            queryExcluded +
            "))" +
            " ORDER BY channel_pin.pinned DESC, channel.updated DESC"

        // The channel_contact join takes the current user's own row for a GROUP and the other
        // member's row for a SINGLE. So the contact tested by contactIdsSelection is the user in
        // groups and the partner in singles. The COUNT subquery keeps channels where the user's
        // row is active and not deleted. Prefixed column names keep contact and message_contact
        // fields apart. Rows without a channel_pin have a NULL pinned, which SQLite sorts last
        // under DESC, so pinned channels come first, each group newest first.
        var query2 = SimpleSQLiteQuery(query)

        // Each row is cast to ChannelWithDetails and converted to a Channel as pages load, so the
        // list receives Channel items.
        val currentSource = DaoQueryFactory(2, channelDao, query2)
            .map { (it as ChannelWithDetails).toChannel() }

        // Pages of 80 rows, with the queries run on dbExecutor instead of the main thread.
        val dataFactory =
            LivePagedListBuilder(currentSource, 80).apply {
                setFetchExecutor(dbExecutor)
            }

        // Kept so the next runQuery removes exactly this source from the mediator.
        this.currentSource = dataFactory.build()

        // Each new paged list of this source becomes the value of results; the mediator listens to
        // its sources only while results has an active observer.
        resultsMediator.addSource(this.currentSource!!, Observer { resultsMediator.value = it })
    }

    /**
     * An equal value is ignored, so repeated identical text events do not rebuild the paged
     * source.
     */
    fun setSearchInput(value: String) {
        if (value != searchInput) {
            searchInput = value
            runQuery()
        }
    }

    /** The chat tab's search text, as its search item hands it on: [setSearchInput] under the name the item calls. */
    fun onSearchQueryChanged(value: String) = setSearchInput(value)
}
