/*
 * Two steps of the login chain that WebLoginViewModel.goToMainNav builds, chosen by kind. Kind 0
 * takes the loaded current user and returns the Single that registers this device for push, using
 * the stored user id, the push token and a brand-plus-model name. Any other kind runs after
 * registration: it marks the session logged in, starts the syncs, loads settings and permissions,
 * and posts LOGIN_SUCCEEDED.
 */
package weblogin

import android.os.Build
import app.model.response.ContactResponse
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest

internal class WebLoginCallback(
	private val viewModel: WebLoginViewModel,
	private val kind: Int,
) : Function1<Any, Any> {
	override operator fun invoke(loginResponse: Any): Any {
		when (kind) {
			0 -> {
				loginResponse as ContactResponse
				val userId = viewModel.sharedPrefsStorage.userId
				val firebaseToken = viewModel.firebaseUtils.firebaseToken
				if (firebaseToken.isBlank() || userId.isBlank()) {
					// fails the chain when the push token or the user id is missing
					throw NullPointerException()
				}
				var devName = Build.BRAND
				devName += " "
				devName += Build.MODEL
				return viewModel.apiInterface.registerDevice(userId, RegisterDeviceRequest(devName, firebaseToken))
			}

			else -> {
				loginResponse as Unit
				viewModel.sharedPrefsStorage.setLoggedIn(true)
				viewModel.modelSyncer.sync()
				viewModel.settingsManager.loadSettings()
				viewModel.socialReactionsRepository.syncReactionsIfEnabled()
				viewModel.permissionManager.loadPermissions()
				viewModel.permissionManager.checkPermissions {}
				viewModel.loginState.postValue(LoginType.LOGIN_SUCCEEDED)
				return Unit
			}
		}
	}
}
