/*
 * Shows the page's follow control and title inside the page screen. It shares its view model with
 * the host activity, so the page state loaded there drives this button. Each page state update
 * picks the follow or unfollow look. The title fills both the label and the activity's toolbar. A
 * click launches the subscription toggle in the view model's scope unless the page is
 * auto-subscribed.
 */
package cybetor

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.data.PageEntity
import kotlinx.coroutines.launch
import login.BaseFragment
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import viewbinding.viewBinding

class CybeTorFragment :
    BaseFragment(9) {

    val binding by viewBinding(PageInfoBindingFunction)
    /**
     * Scoped to the activity, so this fragment and CybeTorActivity get the same instance and the
     * page fetch it starts on construction.
     */
    val viewModel: PageSubscriptionViewModel by viewModels(ownerProducer = { requireActivity() })
    lateinit var subscriptionListener: CybeTorActivity

    val senderId by lazy { arguments?.getString("senderId") ?: "" }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only set when hosted by CybeTorActivity; any other host leaves it
        // uninitialised and the title observer would throw.
        if (context is CybeTorActivity) {
            this.subscriptionListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.followButton.apply {
            // Shown only when the enabled feature set contains FOLLOW_PAGE, but showFollowLabel
            // and showUnfollowLabel set it visible again on every page state update.
            visibility =
                if (viewModel.featureManager.sharedPrefsStorage.getEnabledFeatures()
                        .contains("FOLLOW_PAGE")
                ) View.VISIBLE else View.GONE
            // The follow button toggles the page subscription.
            setOnClickListener {
                with(subscriptionListener) {
                    val pageItem =
                        viewModel.pageState.value ?: PageEntity.EMPTY
                    // Auto-subscribed pages skip the toggle, so a click does nothing for them; a
                    // missing state counts as PageEntity.EMPTY.
                    if (!pageItem.autoSubscribe) {
                        val viewModel = viewModel
                        viewModel.launch {
                            PageSubscribeCoroutine(viewModel).run()
                        }
                    }
                }
            }
        }
        // Null states are ignored, so the button keeps its last look until a page arrives.
        viewModel.pageState.observe(viewLifecycleOwner, Observer { resource ->
            val page = resource ?: return@Observer
            if (page.subscribed) showUnfollowLabel() else showFollowLabel()
        })
        viewModel.pageTitle.observe(viewLifecycleOwner, Observer {
            // Titles over 15 characters keep their first 15 plus an ellipsis, so a 20-character
            // title shows as 18 characters; the toolbar still gets the full title.
            if (it.length > 15) {
                binding.followText.text = it.substring(0, 15) + "..."
            } else {
                binding.followText.text = it
            }
            subscriptionListener.binding.toolbar.title = it.substring(0, it.length)
        })
    }

    fun showFollowLabel() {
        binding.followButton.apply {
            visibility = View.VISIBLE
            background = requireContext().getDrawable(R.drawable.bg_rounded_corners_white_stroke)
        }
        val labelView = binding.followText
        // Each call registers one more observer tied to the view lifecycle, and every one of them
        // writes the same label text.
        viewModel.followLabel.observe(viewLifecycleOwner, Observer { label ->
            labelView.text = label
        })
    }

    fun showUnfollowLabel() {
        binding.followButton.apply {
            visibility = View.VISIBLE
            background = requireContext().getDrawable(R.drawable.bg_subscribe_page_label)
        }
        val labelView = binding.followText
        viewModel.unfollowLabel.observe(viewLifecycleOwner, Observer { label ->
            labelView.text = label
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.pageState.removeObservers(this)
    }
}
