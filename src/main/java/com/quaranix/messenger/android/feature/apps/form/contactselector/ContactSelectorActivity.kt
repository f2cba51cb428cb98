/*
 * Lets the user pick contacts for one user field of a form. The intent carries the selections made
 * so far for every field, the key of the field being edited, and whether it allows several
 * contacts and is required. onCreate copies those selections into mutable lists, seeds the view
 * model with them, selects the field, and only then sets the Compose content, so the first frame
 * already shows the current choices.
 */
package com.quaranix.messenger.android.feature.apps.form.contactselector

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import app.bookmarks.InjectableActivity
import app.conversation.ui.ContactSelectorContent
import app.conversation.ui.ContactSelectorViewModel
import app.conversation.ui.ViewModelProducer
import app.data.ContactEntry
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel

class ContactSelectorActivity : InjectableActivity(1) {

    /**
     * The view model is created on first access to value, which happens in onCreate.
     */
    val viewModelDelegate = ViewModelLazy(
        ContactSelectorViewModel::class,
        ViewModelProducer(this@ContactSelectorActivity, 1),
        ViewModelProducer(this@ContactSelectorActivity, 0),
        ViewModelProducer(this@ContactSelectorActivity, 2)
    )

    val viewModel: ContactSelectorViewModel
        get() = viewModelDelegate.value

    lateinit var contactMap: MutableMap<String, MutableList<ContactEntry>>
    lateinit var currentKey: String

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contactStateMap: FormAppViewModel.ContactSelectionStateMap? = intent.getParcelableExtra("contact_map")

        // A missing key throws here, before the view model is touched, so the activity cannot
        // start without a field.
        currentKey = intent.getStringExtra("selected_key_id") ?: throw IllegalArgumentException("ContactSelectorActivity requires a USER_FIELD_ID extra.")

        val isMultiSelect = intent.getBooleanExtra("multi_select_status", false)

        val isRequiredField = intent.getBooleanExtra("is_required_field", false)

        // A missing or null extra gives an empty map; each list is copied into a mutable one that
        // the selector can edit.
        contactMap = contactStateMap?.selections?.mapValues { it.value.toMutableList() }?.toMutableMap()
            ?: mutableMapOf()
        viewModelDelegate.value.contactsState.value = contactMap
        viewModelDelegate.value.selectField(currentKey)

        setContent { ContactSelectorContent(this, isMultiSelect, isRequiredField, 0) }
    }
}
