/*
 * Holds a variant number and two untyped references. On invoke() it casts them to the types that
 * variant expects and either returns a built object or performs an action. Variants 0, 1, 3, 4, 5
 * and 7 return an AssistedViewModelFactory using factory variants 0 to 5 in that order. Variants
 * 6, 8 and 11 to 13 return J.f_2.u for a view-model class, while 2, 9, 10 and the fallback run
 * side effects and return null or Unit. All casts happen inside invoke, so a wrong pairing fails
 * on the first call, not at construction.
 */
package app.contacts

import androidx.lifecycle.n0_2
import appdetail.AppDetailFragment
import appdetail.AppEntriesFragment
import apps.AppsFragment
import channels.ChannelListViewModel
import collectors.ItemStateCollector
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import contactlist.ContactsListFragment
import contactselection.ContactClickBinder
import contacts.list.ContactViewHolder
import errors.LoggingErrorHandler
import groupadd.AddGroupMembersFragment
import itemlist.ItemActionHandler
import itemlist.ItemListController
import itemmodel.ListItem
import items.ItemViewHolder
import java.io.IOException
import model.Channel
import model.Contact
import newchat.NewChatContactsFragment
import newgroup.NewGroupContactsFragment
import observe.LifecycleCollector
import overview.OverviewFragment
import producers.FragmentOwnerProducer
import app.search.SearchFragment
import viewmodels.AppsViewModel
import viewmodels.OverviewViewModel
import viewmodels.SearchViewModel

// Deferred producer; [variant] selects what is built or run on invoke.
class DispatchingSupplier : () -> Any? {
    private val variant: Int
    /**
     * Both references are cast per variant inside invoke; their roles differ from branch to
     * branch.
     */
    private val owner: Any
    private val fragment: Any

    constructor(variant: Int,
                owner: Any,
                fragment: Any) {
        this.variant = variant
        this.owner = owner
        this.fragment = fragment
    }

    /**
     * Variant 10 only; the reader goes into owner and the other argument into fragment, so the
     * order is swapped relative to the primary constructor.
     */
    constructor(st : fg.p_2, reader : fg.t_2) : this(10, reader, st)

    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val frg = owner as GroupMembersFragment
                // The factory reads saved state from its first argument and its creator from the
                // third, so both roles are passed even when they hold the same fragment.
                return AssistedViewModelFactory(frg,
                    frg.L, fragment as GroupMembersFragment, 0)
            }
            1 -> {
                val frg = owner as SubCommentsFragment
                return AssistedViewModelFactory(frg,
                    frg.L, fragment as SubCommentsFragment, 1)
            }
            2 -> {
                val frg = owner as ContactViewHolder
                // A holder with no bound contact ignores the click; either way the result is null.
                val beh = frg.boundContact as Contact?
                if (beh != null) {
                    (fragment as ContactClickBinder).clickListener.onContactClicked(beh.id)
                }
                return null
            }
            3 -> {
                val frg = owner as ContactsListFragment
                return AssistedViewModelFactory(frg,
                    frg.L, fragment as ContactsListFragment, 2)
            }
            4 -> {
                val frg = owner as AddGroupMembersFragment
                return AssistedViewModelFactory(frg,
                    frg.L, fragment as AddGroupMembersFragment, 3)
            }
            5 -> {
                val frg = owner as NewChatContactsFragment
                return AssistedViewModelFactory(frg,
                    frg.L, fragment as NewChatContactsFragment, 4)
            }
            6 -> {
                val frg = owner as OverviewFragment
                // The store comes from the target fragment while extras and scope come from the
                // owner, so the two may belong to different fragments.
                val parent = (fragment as FragmentOwnerProducer).target as OverviewFragment
                val store = parent.i()
                val extras = frg.A()
                val scope = T4.a.x(frg)
                return J.f_2.u(OverviewViewModel::class, store, extras, scope)
            }
            7 -> {
                val frg = owner as NewGroupContactsFragment
                return AssistedViewModelFactory(frg,
                    frg.L, fragment as NewGroupContactsFragment, 5)
            }
            8 -> {
                val frg = owner as SearchFragment
                val parent = (fragment as FragmentOwnerProducer).target as SearchFragment
                val store = parent.i()
                val extras = frg.A()
                val scope = T4.a.x(frg)
                return J.f_2.u(SearchViewModel::class, store, extras, scope)
            }
            // Forwards the selected channel to the view model and returns Unit rather than null.
            9 -> {
                (owner as ChannelListViewModel).onChannelSelected(fragment as Channel)
                return Unit
            }
            10 -> {
                val t = fragment as fg.p_2
                val sots = owner as fg.t_2
                // These defaults stay in place if anything other than IOException escapes the try,
                // so the finally block then reports INTERNAL_ERROR for both codes.
                var connectionCode = fg.a.INTERNAL_ERROR
                var streamCode = fg.a.INTERNAL_ERROR
                var error: IOException? = null
                try {
                    // The first read is called with true and must succeed; a false result becomes
                    // an IOException so it takes the same path as a read failure.
                    if (!sots.g(true, this)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    // reads frames until the stream ends
                    while (sots.g(false, this)) {
                    }
                    // Reached only when the read loop ends without an exception: the connection
                    // code becomes NO_ERROR and the stream code CANCEL.
                    connectionCode = fg.a.NO_ERROR
                    streamCode = fg.a.CANCEL
                } catch (e: IOException) {
                    error = e
                    connectionCode = fg.a.PROTOCOL_ERROR
                    streamCode = fg.a.PROTOCOL_ERROR
                } finally {
                    // Runs on every exit path, reporting both codes and any IOException before the
                    // reader is passed to Zf.c_2.b.
                    t.g(connectionCode, streamCode, error)
                    Zf.c_2.b(sots)
                }
                return Unit
            }
            11 -> {
                val frg = owner as AppsFragment
                val parent = (fragment as FragmentOwnerProducer).target as AppsFragment
                val store = parent.i()
                val extras = frg.A()
                val scope = T4.a.x(frg)
                return J.f_2.u(AppsViewModel::class, store, extras, scope)
            }
            12 -> {
                val frg = owner as AppDetailFragment
                val parent = (fragment as FragmentOwnerProducer).target as AppDetailFragment
                val store = parent.i()
                val extras = frg.A()
                val scope = T4.a.x(frg)
                return J.f_2.u(AppsViewModel::class, store, extras, scope)
            }
            13 -> {
                val frg = owner as AppEntriesFragment
                val parent = (fragment as FragmentOwnerProducer).target as AppEntriesFragment
                val store = parent.i()
                val extras = frg.A()
                val scope = T4.a.x(frg)
                return J.f_2.u(AppsViewModel::class, store, extras, scope)
            }
            else -> {
                // Any variant above 13 reaches this branch. With a bound item, five action
                // handlers numbered 0 to 4 go to ItemStateCollector in the order 3, 4, item, 1, 2,
                // 0, and that order must match the collector's parameters. The result is collected
                // against the controller's lifecycle owner with LoggingErrorHandler(6).
                val frg = owner as ItemViewHolder
                val contact = frg.boundItem as ListItem?
                if (contact != null) {
                    val frag = fragment as ItemListController
                    val firstHandler = ItemActionHandler(frag, contact, 0)
                    val secondHandler = ItemActionHandler(frag, contact, 1)
                    val thirdHandler = ItemActionHandler(frag, contact, 2)
                    val fourthHandler = ItemActionHandler(frag, contact, 3)
                    val fifthHandler = ItemActionHandler(frag, contact, 4)
                    LifecycleCollector.collect(
                        n0_2.m(
                            frag.itemRepository.observe(contact.itemId),
                            ItemStateCollector(fourthHandler, fifthHandler, contact, secondHandler, thirdHandler, firstHandler, 1)
                        ),
                        frag.lifecycleOwner,
                        LoggingErrorHandler(6)
                    )
                }
                return null
            }
        }
    }
}
