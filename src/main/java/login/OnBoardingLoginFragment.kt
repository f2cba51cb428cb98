/*
 * Login screen fragment bound to the activity-scoped onboarding view model. Providers arrive
 * through viewModel.reactionsState and refill the adapter. A provider click comes back through
 * onAuthProviderClick and starts web login. The login button and the keyboard's done action on the
 * password field both end in onLoginClicked. The injected fields must be set before onViewCreated,
 * because the lazy adapter and the visibility check read them there.
 */
package login

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.continuation.SessionStore
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.AuthProvider
import app.camera.ViewUtils as ViewAnimUtils
import javax.inject.Inject
import com.quaranix.messenger.android.databinding.FragmentOnBoardingLoginBinding
import app.content.TranslationsRepository
import viewbinding.viewBinding

class OnBoardingLoginFragment : BaseFragment(3),
    AuthProviderClickListener {

    @Inject
    lateinit var translationsRepository: TranslationsRepository

    @Inject
    lateinit var sharedPrefsStorage: SessionStore

    // The activity's view model: it shows the login's errors, progress and next screen.
    val viewModel by activityViewModels<OnboardingViewModel>()

    /**
     * Lazy, so the injected repository is read on first use inside onViewCreated rather than
     * during construction.
     */
    private val adapter: AuthProviderAdapter by lazy {
        AuthProviderAdapter(this, translationsRepository)
    }

    private val binding by viewBinding(FragmentOnBoardingLoginBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Lets LiveData used in the layout's binding expressions follow the view lifecycle.
            lifecycleOwner = viewLifecycleOwner
            // Qualified because inside with(binding) a bare `viewModel` means the binding's
            // property.
            viewModel = this@OnBoardingLoginFragment.viewModel

            // When the flag is false, the visibility of both views is left as the layout defines
            // it.
            if (sharedPrefsStorage.isKeycloakEnabled) {
                loginSsoRegion.isVisible = false
                chooseLoginMethodContainer.isVisible = true
            }

            // Scoped to the view lifecycle, so the observer is removed when the view is destroyed.
            this@OnBoardingLoginFragment.viewModel.reactionsState.observe(viewLifecycleOwner) { authProviders ->
                this@OnBoardingLoginFragment.adapter.providers = authProviders
                // A full refresh is needed because the adapter has no diffing and `providers` does
                // not notify.
                this@OnBoardingLoginFragment.adapter.notifyDataSetChanged()
            }

            with(authProviderList) {
                adapter = this@OnBoardingLoginFragment.adapter
                layoutManager = LinearLayoutManager(context)
                isNestedScrollingEnabled = false
            }

            chooseLoginMethodButton.setOnClickListener {
                // The view to animate is the provider list when the view model has SSO regions,
                // and the region button otherwise.
                ViewAnimUtils.animatePopOut(
                    view,
                    R.anim.anim_view_pop_out,
                    if (this@OnBoardingLoginFragment.viewModel.hasSsoRegions()) {
                        authProviderList
                    } else {
                        loginSsoRegion
                    }
                )
                userVisibleMessage.text = ""
            }

            this@OnBoardingLoginFragment.viewModel.blockedMessage.observe(viewLifecycleOwner) {
                // A null or empty message shows no toast, so clearing the value is silent.
                if (!it.isNullOrEmpty()) {
                    toast(it)
                }
            }

            loginSsoRegionButton.setOnClickListener {
                // Only posts the target; whatever observes dialogState shows the region picker.
                this@OnBoardingLoginFragment.viewModel.dialogState.postValue(NavigationTarget.SSO_REGION_SELECTION)
            }

            usernameInput.addTextChangedListener(InputWatcher(this@OnBoardingLoginFragment))
            // Appended after the watcher is attached, so the watcher sees the prefilled username.
            usernameInput.append(this@OnBoardingLoginFragment.viewModel.sharedPrefsStorage.username)
            passwordInput.addTextChangedListener(InputWatcher(this@OnBoardingLoginFragment))
            passwordInput.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        // Runs the login button's click listener and returns its result, which is
                        // true when a listener ran, so the action is consumed. Other actions
                        // return false and keep their default handling.
                        loginButton.performClick()
                    }
                    else -> {
                        false
                    }
                }
            }

            loginButton.setOnClickListener {
                this@OnBoardingLoginFragment.viewModel.onLoginClicked()
            }
            // Announces focus to accessibility services, then moves input focus to the main
            // layout.
            mainLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            mainLayout.requestFocus()
        }
    }

    override fun onAuthProviderClick(provider: AuthProvider) {
        viewModel.startWebLogin(provider)
    }
}
