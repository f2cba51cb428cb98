/*
 * Besides finding its two text views, this binding keeps a lifecycle owner and fills the views
 * from a community.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.data.Community
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_community_info.xml: a community's name and description. */
class FragmentCommunityInfoBinding(val root: View, val communityName: TextView, val communityDescription: TextView) {
    var lifecycleOwner: LifecycleOwner? = null
        /**
         * Only setLifecycleOwner changes it, and no code here observes anything with it.
         */
        private set

    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    /** Shows [community]; null clears the views. */
    fun setCommunity(community: Community?) {
        // A null community sets both texts to null, which a TextView shows as empty.
        communityName.text = community?.displayName
        communityDescription.text = community?.description
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentCommunityInfoBinding(
            view, view.requireViewById(R.id.community_name), view.requireViewById(R.id.community_description),
        )
    }
}
