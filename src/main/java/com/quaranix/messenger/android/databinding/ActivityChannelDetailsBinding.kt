package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_channel_details.xml. */
class ActivityChannelDetailsBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityChannelDetailsBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_channel_details, parent, attachToParent))
    }
}
