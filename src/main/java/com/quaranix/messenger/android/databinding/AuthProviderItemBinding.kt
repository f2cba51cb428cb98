/*
 * Binds one login provider button and keeps its text in step with a LiveData name. The caller sets
 * lifecycleOwner and providerName, then calls executePendingBindings. Swapping providerName first
 * detaches the one shared observer from the old source.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.quaranix.messenger.android.R

/**
 * Binding of res/layout/auth_provider_item.xml: one login provider's button. Once
 * [executePendingBindings] runs, the button shows [providerName] and follows it while
 * [lifecycleOwner] is active.
 */
class AuthProviderItemBinding(val root: View, val authProviderButton: MaterialButton) {
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * One observer instance is reused so it can be removed from an old source by identity.
     */
    private val nameObserver = Observer<String> { authProviderButton.text = it }

    var providerName: LiveData<String>? = null
        set(value) {
            // Detaching before the swap stops a replaced source from still writing to the button.
            field?.removeObserver(nameObserver)
            field = value
        }

    fun executePendingBindings() {
        // With no name source set, the button text is left unchanged.
        val name = providerName ?: return
        // Shows the current value at once; a null value gives empty text.
        authProviderButton.text = name.value
        // Without an owner, the text is set once and not followed; LiveData refuses to add the
        // same observer under a second owner.
        lifecycleOwner?.let { name.observe(it, nameObserver) }
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = AuthProviderItemBinding(view, view.requireViewById(R.id.auth_provider_button))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.auth_provider_item, parent, attachToParent))
    }
}
