/*
 * Bundles many small callbacks into one Function1, with [kind] choosing the body on each call.
 * Kinds 0 to 4 run SQL on a SQLiteConnection, 5 to 11 read Resource, CachedItem or RecyclerView
 * values, and the rest pass the argument to Ktor client plugin setup or auth checks. Each branch
 * but 17 casts arg first, so a kind paired with the wrong argument type throws ClassCastException.
 */
package app.persistence.dao

import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.feed2.CachedItem
import app.content.EmptyState
import app.content.Resource
import app.data.NewsItem
import app.data.TimeTrackingRecord
import app.network.AuthRequest
import app.ui.lambdas.UrlBuilder
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.UserAgentConfig
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.auth.providers.BasicAuthProvider
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.configureBodyProgress
import io.ktor.client.plugins.configureDoubleReceive
import io.ktor.client.plugins.configureDoubleReceiveResponses
import io.ktor.client.plugins.configureHttpCallValidator
import io.ktor.client.plugins.configureHttpPlainText
import io.ktor.client.plugins.configureHttpRedirect
import io.ktor.client.plugins.configureHttpRequestLifecycle
import io.ktor.client.plugins.configureHttpRequestRetry
import io.ktor.client.plugins.configureHttpTimeout
import io.ktor.client.plugins.configureUserAgent
import io.ktor.client.plugins.configureUserAgentBuilder
import io.ktor.client.plugins.configureUserAgentConfig
import io.ktor.client.plugins.contentnegotiation.configureContentNegotiation

/** Runs one of several unrelated callbacks, chosen by [kind]. */
class ActionDispatcher(val kind: Int) : Function1<Any?, Any?> {
    /**
     * Any kind without its own branch, such as 7, 29 or -1, ends in the content-negotiation branch
     * at the bottom.
     */
    override operator fun invoke(arg: Any?): Any? = when (kind) {
        // Sets seen on every row; the statement is closed in finally even if step throws, and the
        // branch yields Unit.
        0 -> { (arg as SQLiteConnection).prepare("UPDATE notification SET seen = 1").run { try { step(); Unit } finally { close() } } }
        // EXISTS yields one row holding 0 or 1, so one unseen notification gives true and none
        // gives false.
        1 -> { (arg as SQLiteConnection).prepare("SELECT EXISTS(SELECT * FROM notification WHERE seen = 0)").run { try { if (step()) { val count = if (isNull(0)) null else getLong(0).toInt(); count?.let { it != 0 } } else { null } } finally { close() } } }
        // Removes finished entries, those read by kind 3 and the shorter ones; an open entry
        // with endTime 0 is kept.
        2 -> { (arg as SQLiteConnection).prepare("DELETE FROM time_tracking WHERE endTime > 0").run { try { step(); Unit } finally { close() } } }
        // Column indices are looked up once before the loop. A row with startTime 1000 and endTime
        // 4500 (difference 3500) is listed, while endTime 3999 (difference 2999) is skipped; ids
        // are narrowed from Long to Int.
        3 -> { (arg as SQLiteConnection).prepare("SELECT * FROM time_tracking WHERE (endTime - startTime) >= 3000 AND endTime != 0").run { try { val s = getColumnIndexOrThrow(this, "id"); val s1 = getColumnIndexOrThrow(this, "startTime"); val s2 = getColumnIndexOrThrow(this, "endTime"); val list = ArrayList<TimeTrackingRecord>(); while (step()) { val id = getLong(s).toInt(); val startTime = getLong(s1); val endTime = getLong(s2); list.add(TimeTrackingRecord(startTime, endTime, id)) }; list } finally { close() } } }
        // MIN over an empty table returns one NULL row, so an empty timelineItems gives null
        // rather than a number.
        4 -> { (arg as SQLiteConnection).prepare("SELECT MIN(internalId) FROM timelineItems").run { try { if (step() && !isNull(0)) getLong(0).toInt() else null } finally { close() } } }
        // False when the value is null or not enabled; a non-null value that is not a NewsItem
        // throws on the cast.
        5 -> ((arg as Resource<*>).value as NewsItem?)?.enabled == true
        // A null value counts as 0.
        6 -> ((arg as Resource<*>).value as NewsItem?)?.count ?: 0
        8 -> (arg as CachedItem<*>).realTargetId
        // Kinds 9 and 10 run the same test: true for any Resource except EmptyState.
        9 -> (arg as Resource<*>) !is EmptyState
        10 -> (arg as Resource<*>) !is EmptyState
        11 -> (arg as RecyclerView).scrollToPosition(0)
        // Kinds 12 to 25 only forward the cast argument to the setup function named in each branch
        // and return its result.
        12 -> configureBodyProgress(arg as ClientPluginBuilder<*>)
        13 -> DefaultRequest.DefaultRequestBuilder.configure(arg as UrlBuilder)
        14 -> configureDoubleReceive(arg as ClientPluginBuilder<*>)
        15 -> configureDoubleReceiveResponses(arg as ClientPluginBuilder<*>)
        16 -> configureHttpCallValidator(arg as ClientPluginBuilder<*>)
        17 -> HttpClientPlugin.DefaultImpls.install(arg)
        18 -> configureHttpPlainText(arg as ClientPluginBuilder<*>)
        19 -> configureHttpRedirect(arg as ClientPluginBuilder<*>)
        20 -> configureHttpRequestLifecycle(arg as ClientPluginBuilder<*>)
        21 -> configureHttpRequestRetry(arg as ClientPluginBuilder<*>)
        22 -> configureHttpTimeout(arg as ClientPluginBuilder<*>)
        23 -> configureUserAgent(arg as UserAgentConfig)
        24 -> configureUserAgentBuilder(arg as ClientPluginBuilder<*>)
        25 -> configureUserAgentConfig(arg as UserAgentConfig)
        26 -> BasicAuthProvider.checkRequest(arg as AuthRequest)
        27 -> BearerAuthConfig.checkRequest(arg as AuthRequest)
        28 -> BearerAuthProvider.checkRequest(arg as AuthRequest)
        else -> configureContentNegotiation(arg as ContentNegotiationConfig.ConverterRegistration)
    }
}
