/*
 * Acts as one step of the login chain, with behaviour chosen by `id` and all work delegated to the
 * onboarding view model. Id 0 hands an error to the view model. Id 1 continues login only if setup
 * has not been completed. Id 2 fetches the current user, and id 3 continues login. Every other id
 * finishes login: it clears the password-change flag, starts the background services, and routes
 * to the terms step or home. Only id 0 reads its input.
 */
package login

import cd.SingleSource

class LoginStateFunction(val viewModel: OnboardingViewModel, val id: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (id) {
            0 -> {
                // The input must be a non-null Throwable; anything else throws ClassCastException.
                viewModel.handleError(o as Throwable)
                Unit
            }
            1 -> {
                // If setup is already done, a Unit source is returned instead of continuing the
                // login.
                if (!viewModel.sharedPrefsStorage.hasCompletedSetup()) {
                    viewModel.continueLogin()
                } else {
                    SingleSource.just(Unit)
                }
            }
            2 -> viewModel.userRepository.fetchCurrentUser()
            3 -> viewModel.continueLogin()
            else -> {
                val sharedPrefsStorage = viewModel.sharedPrefsStorage
                // Resets the stored value under this key to false.
                sharedPrefsStorage.store.getBoolean("enforce_password_change", false).set(false)
                viewModel.pushRegistration.register()
                viewModel.contactsSync.start()
                viewModel.messagingClient.connect()
                // Terms of use have to be accepted before the user may reach the home screen
                if (sharedPrefsStorage.isTermsOfUseEnabled() && sharedPrefsStorage.needsTermsOfUseAcceptance()) {
                    // postValue lets this step run off the main thread; observers receive the
                    // value later on the main thread.
                    viewModel.loginStep.postValue(LoginStep.AGREE_TOU)
                } else {
                    viewModel.navigationTarget.postValue(NavigationTarget.HOME)
                }
                Unit
            }
        }
    }
}
