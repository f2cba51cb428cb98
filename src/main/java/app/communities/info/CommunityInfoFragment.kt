/*
 * Shows a community's details by pushing each community emitted by SenderCommunityViewModel into
 * both the layout binding and a phone-number adapter. The view model, binding and adapter are all
 * created lazily. The adapter calls requireContext, so it must not be touched before the fragment
 * is attached.
 */
package app.communities.info

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import databinding.FragmentCommunityInfoBinding
import login.BaseFragment
import viewbinding.viewBinding
import java.text.NumberFormat

class CommunityInfoFragment : BaseFragment(6) {
    val viewModel by viewModels<SenderCommunityViewModel>()
    val numberFormat: NumberFormat = NumberFormat.getIntegerInstance()
    val binding: FragmentCommunityInfoBinding by viewBinding(FragmentCommunityInfoBinding::bind)
    val senderPhoneNumberAdapter by lazy {
        SenderPhoneNumberAdapter(requireContext(), numberFormat)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val currentBinding = binding
        binding.setLifecycleOwner(viewLifecycleOwner)
        // Observing with the view lifecycle owner stops updates once the view is destroyed, even
        // while the fragment itself lives on.
        viewModel.communityLiveData.observe(viewLifecycleOwner, { sender ->
            run {
                currentBinding.setCommunity(sender)
                senderPhoneNumberAdapter.update(sender)
            }
        })
    }

    override fun onAttach(
        context: Context
    ) {
        super.onAttach(context)
        if (context is CommunityInfoHost) {
            val host: CommunityInfoHost = context
        }
    }
}
