/*
 * Inflates the share-receiver layout. Once the view exists, it gives the recycler view a vertical
 * layout manager and the adapter that the subclass supplies.
 */
package app.sharereceiver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.channels.ChannelsAdapter
import com.quaranix.messenger.android.databinding.FragmentShareReceiverBinding

/** The list screen of the share receiver: a vertical list of the channels that [channelsAdapter] shows. */
abstract class BaseShareReceiverFragment : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentShareReceiverBinding

    /**
     * Subclasses must have this ready by onViewCreated, where it is attached to the list.
     */
    abstract val channelsAdapter: ChannelsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShareReceiverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = channelsAdapter
    }
}
