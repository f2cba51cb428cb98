/*
 * Turns a tap on a channel settings option into a role change or removal for the fragment's
 * contact. Each working branch sets the view model's loading flag and starts the repository call
 * with a pair of ChannelResultCallback objects, success variant first and error variant second. It
 * then stores the subscription in the view model's bag and dismisses the dialog without waiting
 * for the result.
 */
package app.dispatch

import android.view.View
import app.rx.plusAssign
import com.quaranix.messenger.android.io.model.UserRole

// Action 1 makes the contact an admin, 2 a plain member, 3 removes it from the channel.
class ChannelActionClickListener(val fragment: ChannelSettingsFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Action 0 only closes; any value other than 0, 1 or 2 falls to the removal branch.
        when (action) {
            0 -> fragment.close()
            1 -> {
                val fragment = this.fragment
                val viewModel = fragment.viewModel
                val channel = fragment.channel
                val contact = fragment.contact
                viewModel.loading.postValue(true)

                // Success maps to variant 5, which reaches the callback's else branch and clears
                // loading; failure maps to variant 1, the error handler.
                val disposable = viewModel.channelsRepository.updateUserRole(channel.id, contact, UserRole.ADMIN)
                    .subscribe(ChannelResultCallback(viewModel, 5), ChannelResultCallback(viewModel, 1))

                viewModel.disposables += disposable
                fragment.dismiss()
            }
            2 -> {
                val fragment = this.fragment
                val viewModel = fragment.viewModel
                val channel = fragment.channel
                val contact = fragment.contact
                viewModel.loading.postValue(true)

                val disposable = viewModel.channelsRepository.updateUserRole(channel.id, contact, UserRole.MEMBER)
                    .subscribe(ChannelResultCallback(viewModel, 3), ChannelResultCallback(viewModel, 4))

                viewModel.disposables += disposable
                fragment.dismiss()
            }
            else -> {
                val fragment = this.fragment
                val viewModel = fragment.viewModel
                val channel = fragment.channel
                val contact = fragment.contact
                viewModel.loading.postValue(true)

                // Removal passes only the contact's id; success goes to variant 0, failure to
                // variant 2.
                val disposable = viewModel.channelsRepository.removeUser(channel.id, contact.id)
                    .subscribe(ChannelResultCallback(viewModel, 0), ChannelResultCallback(viewModel, 2))

                viewModel.disposables += disposable
                fragment.dismiss()
            }
        }
    }
}
