package app.channels

import android.os.Bundle
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.FeatureAccess
import app.databinding.FragmentChannelsBinding
import app.images.ContactImageLoader
import app.navigation.Navigator
import com.quaranix.messenger.android.R
import login.BaseFragment

/**
 * Base of the home screen's chat tab: binds fragment_channels and shows [listAdapter] in its list.
 * The injector sets the fields before the view is created.
 */
abstract class ChannelListFragment : BaseFragment(R.layout.fragment_channels) {
    lateinit var viewModel: ChannelListViewModel
    lateinit var imageLoader: ContactImageLoader
    lateinit var featureManager: FeatureAccess
    lateinit var navigator: Navigator
    lateinit var binding: FragmentChannelsBinding

    /** The action mode that a channel selection starts; null while nothing is selected. */
    var actionMode: ActionMode? = null

    abstract fun listAdapter(): ChannelsAdapter

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = FragmentChannelsBinding.bind(view)
        binding.channelsFragmentRecyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.channelsFragmentRecyclerView.adapter = listAdapter()
    }
}
