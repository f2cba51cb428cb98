/*
 * Selects one small mapping or action by `id` and applies it to an untyped input. The cases log a
 * response or an error, cut or trim strings, turn a response into an Rx result, measure lengths,
 * scroll a list to the top, wrap models into list items, and derive community flags or a page's
 * subscription status. Several ids do the same thing; ids 1 and 3 to 8 ignore the input and return
 * Unit. The input must have the type that its id casts to, or a ClassCastException is thrown.
 */
package login

import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.communities.info.CommunityFlags
import app.communities.info.CommunityItem
import app.data.Community
import app.data.Contact
import app.data.ContactEntry
import app.data.ImageSource
import app.data.PageEntity
import android.widget.TextView
import app.page.PageItem
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.Response
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import app.logging.Logger2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.content.Resource
import cybetor.SubscriptionStatus

class SwitchFunction(val id: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (id) {
            0 -> {
                val response = o as Response<*>
                // isSuccessful holds for HTTP 2xx codes, so only successful responses are logged;
                // others pass silently.
                if (response.raw().isSuccessful) {
                    Logger2.debug("Success", response)
                }
                Unit
            }
            1 -> Unit
            2 -> {
                Logger2.error(o as Throwable)
                Unit
            }
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
            7 -> Unit
            8 -> Unit
            // substringBefore returns the whole string when there is no ";". For example,
            // "text/html; charset=utf-8" gives "text/html", and "abc" gives "abc".
            9 -> (o as String).substringBefore(";")
            10 -> (o as String).substringBefore(";")
            // Gives the match's last character, or "" for an empty match.
            11 -> (o as MatchResult).value.takeLast(1)
            12 -> {
                val url = (o as ImageSource).url
                // True when the URL is null or empty.
                url == null || url.length == 0
            }
            // A non-dispatcher element yields null, but an input that is not a context element
            // throws.
            13 -> (o as CoroutineContext.Element) as? CoroutineDispatcher
            14 -> (o as CoroutineContext.Element) as? ExecutorCoroutineDispatcher
            15 -> {
                val response = o as Response<*>
                if (response.raw().isSuccessful) {
                    Single.just(Unit)
                } else {
                    // The error body's text becomes the exception message, which is null when
                    // there is no body.
                    Single.error<Unit>(RuntimeException(response.errorBody()?.string()))
                }
            }
            16 -> {
                val response = o as Response<*>
                if (response.raw().isSuccessful) {
                    Maybe.just(Unit)
                } else {
                    Maybe.error<Unit>(RuntimeException(response.errorBody()?.string()))
                }
            }
            17 -> (o as CharSequence).length
            18 -> (o as TextView).text.length
            19 -> {
                (o as RecyclerView).scrollToPosition(0)
                Unit
            }
            20 -> CommunityItem(o as Community)
            21 -> CommunityItem(o as Community)
            22 -> CommunityItem(o as Community)
            23 -> {
                // A null community skips let, so this case returns null.
                val community = o as Community?
                community?.let {
                    // The comparison is exact and case-sensitive.
                    val isProtected = it.visibility == "PROTECTED"
                    MutableLiveData<CommunityFlags>().apply {
                        // APPROVED or ADMIN members get false as the second flag, and every other
                        // status gets true. postValue delivers on the main thread later, so the
                        // returned LiveData holds null until then.
                        if (it.membershipStatus == MembershipStatus.APPROVED || it.membershipStatus == MembershipStatus.ADMIN) {
                            postValue(CommunityFlags(isProtected, false))
                        } else {
                            postValue(CommunityFlags(isProtected, true))
                        }
                    }
                }
            }
            24 -> PageItem(o as PageEntity)
            25 -> {
                (o as RecyclerView).scrollToPosition(0)
                Unit
            }
            26 -> {
                // Missing data gives UNSUBSCRIBED. autoSubscribe is tested first, so a page with
                // both flags set is AUTOSUBSCRIBED.
                val page = (o as Resource<*>).data as PageEntity?
                when {
                    page != null && page.autoSubscribe -> SubscriptionStatus.AUTOSUBSCRIBED
                    page != null && page.subscribed -> SubscriptionStatus.SUBSCRIBED
                    else -> SubscriptionStatus.UNSUBSCRIBED
                }
            }
            27 -> ContactEntry(o as Contact)
            // Every other id, including negative ones, goes to the final branch. It returns true
            // when the string has at least one non-whitespace character.
            28 -> (o as String).trim()
            else -> (o as String).isNotBlank()
        }
    }
}
