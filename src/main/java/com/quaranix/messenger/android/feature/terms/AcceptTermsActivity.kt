/*
 * Shows the terms screen: the base activity gets variant 15, and onCreate makes the bound toolbar
 * the action bar.
 */
package com.quaranix.messenger.android.feature.terms

import android.os.Bundle
import androidx.activity.viewModels
import app.activity.DelegatingActivity
import app.continuation.SessionStore
import databinding.ActivityAcceptTermsBinding
import terms.TermsViewModel
import viewbinding.viewBinding

/** The terms the signed-in user has to accept (DelegatingActivity variant 15: activity_accept_terms). */
class AcceptTermsActivity : DelegatingActivity(15) {

    /**
     * Reading this, or sharedPrefsStorage (which forwards to it), before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var termsSessionStore: SessionStore

    val sharedPrefsStorage: SessionStore
        get() = termsSessionStore

    val termsViewModel by viewModels<TermsViewModel>()

    val binding by viewBinding(ActivityAcceptTermsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the binding is first read only once the base activity's
        // setup has run.
        setSupportActionBar(binding.toolbar)
    }
}
