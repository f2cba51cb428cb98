/*
 * Implements a one-argument function whose branch is fixed by caseIndex when the object is built,
 * so one class serves as many unrelated callbacks. Cases 1 and 2 add singleton definitions to a
 * module through registerSingleton, each built from a type, an optional named qualifier and an e_2
 * definition object. Other cases map a value, test a condition or run a side effect and return
 * Unit. The secondary constructor always selects case 4 and does not keep the callback it
 * receives.
 */
package app.wiring

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import app.actions.Action
import app.actions.ActionEvent
import app.cache.CacheEntry
import app.camera.ViewUtils
import app.contacts.ui.ContactItem
import app.contacts.ui.ContactListCallback
import app.data.Contact
import app.data.MessageEntry
import app.documents.DocumentItem
import app.errors.ErrorHandler
import app.model.ModelItem
import app.network.ClientConfig
import app.persistence.dao.CacheStorage
import app.state.LoadingViewState
import app.state.ViewState
import app.ui.UiEvent
import com.quaranix.messenger.android.io.model.receive.CommunityItemResponse
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultTransformers
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor
import kotlin.reflect.KClass

// Single-argument function whose behaviour is selected by [caseIndex].
class LambdaDispatcher(val caseIndex: Int) : (Any?) -> Any? {

    // Builds the contact list mapping (case 4).
    constructor(callback: ContactListCallback) : this(4)

    /**
     * Each branch casts p1 to the type it expects, so an argument of the wrong type throws instead
     * of being ignored. Any caseIndex without its own branch, including 24 and negative values,
     * falls through to the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val entry = p1 as m4.e_2
                return entry.L
            }
            1 -> { // registers the ErrorHandler singleton
                val module = p1 as fh.a
                registerSingleton(module, ErrorHandler::class, null, io.ktor.client.plugins.e_2(4))
                return Unit
            }
            2 -> { // registers the named executors, schedulers and dispatchers
                val module = p1 as fh.a
                // Several Executor, o_2 and m_2 registrations share a type, so the qualifier built
                // from each name string is the only thing that tells them apart. Each registration
                // also gets its own e_2 definition object, created from a different integer.
                registerSingleton(module, Executor::class, com.bumptech.glide.d_2.q("SyncerExecutor"), io.ktor.client.plugins.e_2(10))
                registerSingleton(module, Executor::class, com.bumptech.glide.d_2.q("ApiExecutor"), io.ktor.client.plugins.e_2(15))
                registerSingleton(module, Executor::class, com.bumptech.glide.d_2.q("DbExecutor"), io.ktor.client.plugins.e_2(16))
                registerSingleton(module, Executor::class, com.bumptech.glide.d_2.q("DbQueriesExecutor"), io.ktor.client.plugins.e_2(17))
                registerSingleton(module, Executor::class, com.bumptech.glide.d_2.q("DbTransactionsExecutor"), io.ktor.client.plugins.e_2(18))
                registerSingleton(module, cd.o_2::class, com.bumptech.glide.d_2.q("MainScheduler"), io.ktor.client.plugins.e_2(5))
                registerSingleton(module, cd.o_2::class, com.bumptech.glide.d_2.q("ApiScheduler"), io.ktor.client.plugins.e_2(6))
                registerSingleton(module, cd.o_2::class, com.bumptech.glide.d_2.q("DbScheduler"), io.ktor.client.plugins.e_2(7))
                registerSingleton(module, cd.o_2::class, com.bumptech.glide.d_2.q("SyncerScheduler"), io.ktor.client.plugins.e_2(8))
                registerSingleton(module, Wd.m_2::class, com.bumptech.glide.d_2.q("DbDispatcher"), io.ktor.client.plugins.e_2(9))
                registerSingleton(module, Wd.m_2::class, com.bumptech.glide.d_2.q("ApiDispatcher"), io.ktor.client.plugins.e_2(11))
                // This is the only CoroutineScope registration here, and its qualifier name is
                // distinct from the dispatcher names.
                registerSingleton(module, CoroutineScope::class, com.bumptech.glide.d_2.q("ApiDispatcher_Scope"), io.ktor.client.plugins.e_2(12))
                registerSingleton(module, Wd.m_2::class, com.bumptech.glide.d_2.q("MainDispatcher"), io.ktor.client.plugins.e_2(13))
                registerSingleton(module, Wd.m_2::class, com.bumptech.glide.d_2.q("SyncerDispatcher"), io.ktor.client.plugins.e_2(14))
                return Unit
            }
            3 -> {
                (p1 as Action).execute()
                return Unit
            }
            4 -> { // wraps each contact in a list item
                // The cast checks only that p1 is a List. A non-Contact element fails when the
                // loop reads it. An empty list returns an empty ArrayList, and the capacity is
                // preset to the input size.
                val contacts = p1 as List<Contact>
                val list = ArrayList<Any?>(contacts.size)
                for (contact in contacts) {
                    list.add(ContactItem(contact))
                }
                return list
            }
            5 -> {
                // Cases 5, 14 and 28 only check the argument's type and then return Unit.
                p1 as ActionEvent
                return Unit
            }
            6 -> { // view model initializer backed by the extras' SavedStateHandle
                val extras = p1 as CreationExtras
                return p4.b_2(extras.createSavedStateHandle())
            }
            7 -> {
                val destination = p1 as m4.r_2
                return destination.i.a_2
            }
            8 -> {
                val options = p1 as m4.z_2
                // Sets flag c on the options object in place; the caller sees the change through
                // its own reference.
                options.c = true
                return Unit
            }
            9 -> { // parent graph only when it starts at this destination
                val destination = p1 as m4.r_2
                val parent = destination.D
                // If destination.i.a_2 is 7 and the parent's L.i is also 7, the parent is
                // returned. With no parent, or any other value, the result is null. Cases 9 and 10
                // behave identically.
                return if (parent != null && parent.L.i == destination.i.a_2) parent else null
            }
            10 -> { // parent graph only when it starts at this destination
                val destination = p1 as m4.r_2
                val parent = destination.D
                return if (parent != null && parent.L.i == destination.i.a_2) parent else null
            }
            11 -> {
                val view = p1 as RecyclerView
                view.m0(0)
                return Unit
            }
            12 -> {
                val response = p1 as CommunityItemResponse
                return response.id
            }
            13 -> {
                return p1 as Boolean
            }
            14 -> {
                p1 as UiEvent
                return Unit
            }
            15 -> {
                return p1 as ModelItem
            }
            16 -> {
                // Cases 16, 17 and 18 are the same predicate. They return true for any ViewState
                // except a LoadingViewState, and a null argument fails at the cast.
                return (p1 as ViewState) !is LoadingViewState
            }
            17 -> {
                return (p1 as ViewState) !is LoadingViewState
            }
            18 -> {
                return (p1 as ViewState) !is LoadingViewState
            }
            19 -> {
                // The cast accepts null, but the !! that follows throws NullPointerException on
                // null. Non-null lists are returned unchanged.
                return (p1 as List<*>?)!!
            }
            20 -> {
                return ViewUtils.parse(p1 as String)
            }
            21 -> { // adds an https scheme when the address has none
                val address = p1 as String
                return if (address.indexOf("://") == -1) "https://" + address else address
            }
            22 -> { // attachment count, 0 when absent
                val entry = p1 as MessageEntry?
                return entry?.message?.attachmentCount ?: 0
            }
            23 -> {
                // Returns false when entry, message or hasAttachments is null, because only a
                // non-null true equals true.
                val entry = p1 as MessageEntry?
                return entry?.message?.hasAttachments == true
            }
            25 -> {
                val details = p1 as FileDetails
                return DocumentItem(details)
            }
            26 -> {
                val client = p1 as HttpClient
                client.defaultTransformers()
                return Unit
            }
            27 -> {
                // Casting to non-null Any throws when p1 is null, so this branch only rejects
                // null.
                p1 as Any
                return Unit
            }
            28 -> {
                p1 as ClientConfig
                return Unit
            }
            else -> {
                // The key of the cast CacheEntry is passed to CacheStorage.load, and the loaded
                // value becomes the function's result.
                val entry = p1 as CacheEntry
                return CacheStorage.load(entry.key)
            }
        }
    }

    // Adds a singleton definition for [type] in the root scope to [module].
    private fun registerSingleton(
        module: fh.a,
        type: KClass<*>,
        qualifier: ih.b_2?,
        definition: io.ktor.client.plugins.e_2,
    ) {
        // The definition is built with the Singleton kind and an empty KClass list, so only the
        // given type and qualifier are attached to it.
        val beanDefinition = ch.b_2(jh.a.e, type, qualifier, definition, ch.c_2.Singleton, emptyList<KClass<*>>())
        val factory = dh.d_2(beanDefinition)
        // The definition only becomes part of the module once its factory is added here. Building
        // the definition alone registers nothing.
        module.a(factory)
    }
}
