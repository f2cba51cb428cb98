/*
 * Wraps the contact details screen's views as typed fields, so callers never search by id, and
 * ties the block control's label to the view model. A caller gets it from inflate or bind, assigns
 * viewModel, then calls setLifecycleOwner. The block label is wired up only if the view model is
 * already set at that call.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.quaranix.messenger.android.R
import contacts.ContactDetailsViewModel

/** Binding of res/layout/activity_contact_details.xml: the contact's header, actions and profile feed. */
class ActivityContactDetailsBinding(
    val root: View,
    val mainLayout: ContactDetailsHeaderBinding,
    val editImage: ImageView,
    val followButton: Button,
    val mainPanel: TextView,
    val sharedPanel: TextView,
    val communitiesPanel: TextView,
    val emailPanel: TextView,
    val contactBlocked: TextView,
    val deleteConversation: TextView,
    val feedContainer: FrameLayout,
) {
    /** The screen's view model and the owner the binding observes it with. */
    var viewModel: ContactDetailsViewModel? = null
    /**
     * The private setter means the owner can change only through setLifecycleOwner, which also
     * starts the observation.
     */
    var lifecycleOwner: LifecycleOwner? = null
        private set

    /**
     * Registers the label observer only when both an owner and a view model are present; with
     * viewModel still null, the call just stores the owner. Example: blockedState true shows
     * contact_details_unblock, while false or null shows contact_details_block. Each call with a
     * non-null owner adds another observer.
     */
    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
        // The block control names what a tap does: unblock a blocked contact, else block it.
        if (owner != null) viewModel?.blockedState?.observe(owner) { blocked ->
            contactBlocked.setText(if (blocked == true) R.string.contact_details_unblock else R.string.contact_details_block)
        }
    }

    companion object {
        /**
         * Looks up each child by id under the given view and throws if any is missing; main_layout
         * is wrapped in its own header binding.
         */
        @JvmStatic
        fun bind(view: View) = ActivityContactDetailsBinding(
            view,
            ContactDetailsHeaderBinding.bind(view.requireViewById(R.id.main_layout)),
            view.requireViewById(R.id.edit_image),
            view.requireViewById(R.id.follow_button),
            view.requireViewById(R.id.main_panel),
            view.requireViewById(R.id.shared_panel),
            view.requireViewById(R.id.communities_panel),
            view.requireViewById(R.id.email_panel),
            view.requireViewById(R.id.contact_blocked),
            view.requireViewById(R.id.delete_conversation),
            view.requireViewById(R.id.feed_container),
        )

        /**
         * With attachToParent true, LayoutInflater returns the parent, so root is then the parent,
         * not the layout's top view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_contact_details, parent, attachToParent))
    }
}
