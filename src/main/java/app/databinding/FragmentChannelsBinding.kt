/*
 * Holds the home screen's channel list view, looked up in a layout inflated elsewhere.
 */
package app.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_channels.xml: the home screen's channel list. */
class FragmentChannelsBinding(val root: View, val channelsFragmentRecyclerView: RecyclerView) {
    companion object {
        /**
         * requireViewById throws when the list id is absent from the given view.
         */
        @JvmStatic
        fun bind(view: View) = FragmentChannelsBinding(view, view.requireViewById(R.id.channels_fragment_recycler_view))
    }
}
