/*
 * Wraps only the onboarding frame's root; bind looks nothing up.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_on_boarding.xml, the frame the onboarding screens show in. */
class ActivityOnBoardingBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityOnBoardingBinding(view)

        /**
         * This short form inflates with no parent, so root is the layout's own top view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * When attached, LayoutInflater returns the parent, which then becomes root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_on_boarding, parent, attachToParent))
    }
}
