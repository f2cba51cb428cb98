/*
 * Holds the web login screen's root and its WebView.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_web_login.xml: the web view that shows the login page. */
class ActivityWebLoginBinding(val root: View, val webView: WebView) {
    companion object {
        /**
         * Throws if web_view is missing.
         */
        @JvmStatic
        fun bind(view: View) = ActivityWebLoginBinding(view, view.requireViewById(R.id.web_view))

        /**
         * Delegates with no parent, so root is the inflated layout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * With attachToParent true, root is the parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_web_login, parent, attachToParent))
    }
}
