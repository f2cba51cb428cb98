/*
 * The form screen launches the contact selector through this contract and gets back a Result or
 * null. createIntent writes the request into four extras under fixed keys, and parseResult reads
 * three of them back from the returned intent, so both sides must keep those keys the same.
 * isMultiSelect is only sent out, since the returned Result has no such field.
 */
package com.quaranix.messenger.android.feature.apps.form.contactselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel

/**
 * Opens the contact selector for one user field of a form and reads back the selections it
 * returns: every field's contacts, the field that was edited and whether that field is required.
 */
class ContactSelectorContract : ActivityResultContract<ContactSelectorContract.Request, ContactSelectorContract.Result?>() {

    data class Request(
        val selections: FormAppViewModel.ContactSelectionStateMap,
        val fieldId: String,
        val isMultiSelect: Boolean,
        val isRequired: Boolean,
    )

    data class Result(
        val selections: FormAppViewModel.ContactSelectionStateMap,
        val fieldId: String,
        val isRequired: Boolean,
    )

    override fun createIntent(context: Context, input: Request): Intent =
        Intent(context, ContactSelectorActivity::class.java)
            .putExtra("contact_map", input.selections)
            .putExtra("selected_key_id", input.fieldId)
            .putExtra("multi_select_status", input.isMultiSelect)
            .putExtra("is_required_field", input.isRequired)

    // A cancelled selector, or one that returns no map or field, changes nothing.
    override fun parseResult(resultCode: Int, intent: Intent?): Result? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        /**
         * This form of getParcelableExtra is deprecated in newer platform levels, and the
         * annotation only hides that warning.
         */
        @Suppress("DEPRECATION")
        val selections = intent.getParcelableExtra<FormAppViewModel.ContactSelectionStateMap>("contact_map") ?: return null
        val fieldId = intent.getStringExtra("selected_key_id") ?: return null
        /**
         * A missing is_required_field reads as false, unlike a missing map or field id, which make
         * the result null.
         */
        return Result(selections, fieldId, intent.getBooleanExtra("is_required_field", false))
    }
}
