/*
 * View binding for the channel details screen. bind finds the name field, its layout and the
 * member list, and binds the included toolbar through its own binding.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_channel_details.xml: the toolbar, the group's name and its members. */
class ActivityChannelDetailsBinding(
    val root: View,
    val toolbar: ViewDetailScreenToolbarBinding,
    val groupNameLayout: TextInputLayout,
    val groupNameInput: EditText,
    val membersList: RecyclerView,
) {
    companion object {
        /**
         * The toolbar's include is found by its id and then bound as a nested binding, so its
         * children are searched only inside it.
         */
        @JvmStatic
        fun bind(view: View) = ActivityChannelDetailsBinding(
            view, ViewDetailScreenToolbarBinding.bind(view.requireViewById(R.id.toolbar)), view.requireViewById(R.id.group_name_layout),
            view.requireViewById(R.id.group_name_input), view.requireViewById(R.id.members_list),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_channel_details, parent, attachToParent))
    }
}
