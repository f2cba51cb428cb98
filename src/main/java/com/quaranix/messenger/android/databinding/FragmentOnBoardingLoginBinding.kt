/*
 * The login screen reads its inputs and buttons through this binding, which bind builds from the
 * inflated form. inflate and bind fill only the view fields. lifecycleOwner and viewModel start
 * null and stay null until the screen sets them, since nothing here assigns or reads them.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R
import login.OnboardingViewModel

/**
 * Binding of res/layout/fragment_on_boarding_login.xml: the sign-in form (user name, password,
 * login button), the single sign-on row and the list of login providers.
 */
class FragmentOnBoardingLoginBinding(
    val root: View,
    val mainLayout: View,
    val userVisibleMessage: TextView,
    val usernameInput: EditText,
    val passwordInput: EditText,
    val loginButton: Button,
    val loginSsoRegion: View,
    val loginSsoRegionButton: Button,
    val chooseLoginMethodContainer: View,
    val chooseLoginMethodButton: Button,
    val authProviderList: RecyclerView,
) {
    var lifecycleOwner: LifecycleOwner? = null
    var viewModel: OnboardingViewModel? = null

    companion object {
        /**
         * The ten lookups follow the constructor's order. A missing id, or a view of another class
         * than its parameter, throws here before any field is usable.
         */
        @JvmStatic
        fun bind(view: View) = FragmentOnBoardingLoginBinding(
            view,
            view.requireViewById(R.id.main_layout),
            view.requireViewById(R.id.user_visible_message),
            view.requireViewById(R.id.username_input),
            view.requireViewById(R.id.password_input),
            view.requireViewById(R.id.login_button),
            view.requireViewById(R.id.login_sso_region),
            view.requireViewById(R.id.login_sso_region_button),
            view.requireViewById(R.id.choose_login_method_container),
            view.requireViewById(R.id.choose_login_method_button),
            view.requireViewById(R.id.auth_provider_list),
        )

        /**
         * With attachToParent true the inflater returns parent, so root is then the parent and not
         * the form.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_on_boarding_login, parent, attachToParent))
    }
}
