/*
 * Shows why biometric unlock is blocked, choosing its title and description text from the view
 * model's block reason and binding them through observed LiveData. onCreate also builds the launch
 * router from any push payload found in the intent extras. The router is lateinit and is assigned
 * only in onCreate, so reading it earlier throws.
 */
package com.quaranix.messenger.android.feature.settings.password

import android.os.Bundle
import androidx.activity.viewModels
import app.actions.Navigator
import app.adapter.ClientConfig
import g6.NavigatorFactory as ActivityPresenterFactory
import g6.NotificationOpenerFactory as NotificationHandlerFactory
import app.launch.LaunchRouter
import viewbinding.viewBinding
import com.quaranix.messenger.android.databinding.ActivityBiometricBlockedBinding
import com.quaranix.messenger.android.io.model.receive.FirebasePayload
import javax.inject.Inject

class BiometricBlockedActivity : BaseActivity() {

    @Inject
    lateinit var mainRouterFactory: NotificationHandlerFactory

    lateinit var router: LaunchRouter

    @Inject
    lateinit var firebaseUtils: ClientConfig

    @Inject
    lateinit var fragmentFactory: ActivityPresenterFactory

    private val viewModel by viewModels<BiometricBlockedViewModel>()

    private val binding by viewBinding(ActivityBiometricBlockedBinding::bind)

    /**
     * Lazy, so the navigator factory is first called inside onCreate, after super.onCreate has
     * run.
     */
    private val activityNavigator: Navigator by lazy { fragmentFactory.create(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras the payload is null, and the router is still created with a null payload.
        val pushNotificationData: FirebasePayload? = intent.extras?.let { firebaseUtils.payloadFrom(it) }
        val navigator = activityNavigator
        router = mainRouterFactory.create(this, pushNotificationData, navigator)

        val blockedBinding = binding

        // Title text depends on why biometric unlock is blocked
        val titleText = when (viewModel.blockReason) {
            // Reasons 1, 2 and 3 each get their own title; any other value, such as 0, falls
            // through to the else title.
            1 -> viewModel.stringLiveData(2131951734)
            2 -> viewModel.stringLiveData(2131951735)
            3 -> viewModel.stringLiveData(2131951733)
            else -> viewModel.stringLiveData(2131951736)
        }
        // Observing with this activity as owner delivers updates only while it is started and
        // drops the observer on destroy.
        titleText.observe(this) { blockedBinding.titleText.text = it }

        // Only reasons 1 and 2 have their own description, so reason 3 gets the same text as
        // unknown reasons.
        val descriptionText = when (viewModel.blockReason) {
            1 -> viewModel.stringLiveData(2131952691)
            2 -> viewModel.stringLiveData(2131952600)
            else -> viewModel.stringLiveData(2131952604)
        }
        descriptionText.observe(this) { blockedBinding.descriptionText.text = it }

        blockedBinding.backButton.setOnClickListener {
            onBackPressed()
        }
    }
}
