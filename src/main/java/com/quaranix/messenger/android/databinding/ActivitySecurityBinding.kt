/*
 * Holds the security screen's root and the frame its pages are placed in.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_security.xml: the container of the security pages. */
class ActivitySecurityBinding(val root: View, val securityFragmentContainer: FrameLayout) {
    companion object {
        /**
         * Throws if security_fragment_container is missing.
         */
        @JvmStatic
        fun bind(view: View) = ActivitySecurityBinding(view, view.requireViewById(R.id.security_fragment_container))

        /**
         * With attachToParent true, the returned parent becomes root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_security, parent, attachToParent))
    }
}
