/*
 * Waits 150 ms, then turns the typed query into a SQL filter over contacts. It asks the DAO for a
 * data source sorted by interactions, maps each row to a `ContactItem` and wraps the result in a
 * paged live object. The host's lifecycle observes that object. If the calling coroutine is
 * cancelled during the delay, no query is built. Only the newest live object per view is kept, and
 * the one it replaces stops being observed.
 */
package app.chat.coroutine

import app.dispatch.ActionDispatcher
import app.dispatch.ObserverAdapter
import app.dispatch.QueryMapper
import d1.FetchFunction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import q.b_2
import q4.A1_2
import q4.Q2_2
import q4.p0_2
import java.util.WeakHashMap

/**
 * Weak keys mean that holding a view here does not stop it from being collected.
 */
private val lastSearchLive = WeakHashMap<MentionAutocompleteView, p0_2>()

internal suspend fun searchPagedLoader(host: MentionAutocompleteView, query: CharSequence?) {
    delay(150L)
    val q = query?.toString() ?: ""
    val dao = host.contactDao
    // The query is split on single spaces, then trimmed and stripped of blanks; "ann  lee" gives
    // ["ann", "", "lee"], which ends as the terms ann and lee.
    val parts = q.split(" ")
    val terms = parts.asSequence().map { QueryMapper(1).invoke(it) as String }.filter {
        QueryMapper(2).invoke(
            it
        ) as Boolean
    }.toList()
    // Each term must match (AND); with no terms, "1 = 1" matches every row.
    val where = if (terms.isEmpty()) "1 = 1" else terms.joinToString(separator = " AND ") { QueryMapper(3).invoke(it) as CharSequence }
    val store = ""
    val whereFinal = if (store.isNotBlank()) "$store AND $where" else where
    val dataSourceFactory = dao.buildQuery(whereFinal, "interactions DESC, ").mapItems(QueryMapper(4))
    val configBuilder = A1_2()
    configBuilder.c(20)
    val configDefaults = configBuilder.a()
    val scope = GlobalScope
    val fetchDispatcher = b_2.f.asCoroutineDispatcher()
    val notifyDispatcher = host.dbExecutor.asCoroutineDispatcher()
    val fetcherImpl = FetchFunction(12, notifyDispatcher, dataSourceFactory)
    val fetcher = Q2_2(notifyDispatcher, fetcherImpl)
    val posExecutor = b_2.e.asCoroutineDispatcher()
    val live = p0_2(scope, configDefaults, null, fetcher, posExecutor, notifyDispatcher)
    // `put` returns the live object it replaced, and that object's observers are removed before
    // the new one is observed.
    lastSearchLive.put(host, live)?.removeObservers(host.lifecycleOwner)
    if (live.c <= 0) {
        live.observe(host.lifecycleOwner, ObserverAdapter(ActionDispatcher(host, 1), 0.toByte()))
    }
}
