package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import com.quaranix.messenger.android.R

/**
 * Binding of res/layout/auth_provider_item.xml: one login provider's button. [providerName] is
 * shown on the button once [executePendingBindings] runs.
 */
class AuthProviderItemBinding(val root: View, val authProviderButton: MaterialButton) {
    var lifecycleOwner: LifecycleOwner? = null
    var providerName: CharSequence? = null

    fun executePendingBindings() {
        authProviderButton.text = providerName
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = AuthProviderItemBinding(view, view.requireViewById(R.id.auth_provider_button))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.auth_provider_item, parent, attachToParent))
    }
}
