/*
 * Builds one plain TextView from the activity's current timeline item instead of inflating a
 * layout. The five subclasses add nothing, so every item kind renders the same text.
 */
package timelinedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The content of a timeline item on the details screen (the hosting activity's current item):
 * who posted it, to whom, and its message. The other kinds of item show the same.
 */
open class TimelinePostFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host must be TimelineDetailsActivity or the cast throws; a state with no item yields
        // empty text.
        val item = (requireActivity() as TimelineDetailsActivity).timelineState?.item
        // The message is read only when data is a JSON object whose "message" is a primitive;
        // anything else leaves it null.
        val message = ((item?.data as? JsonObject)?.get("message") as? JsonPrimitive)?.content
        // 16 dp in pixels, truncated: at a density of 2.0 this gives 32.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return TextView(requireContext()).apply {
            setPadding(padding, padding, padding, padding)
            // listOfNotNull drops the missing parts. The recipient is shown only when its id
            // differs from the author's, so a post to one's own timeline shows the author, then
            // the message.
            text = listOfNotNull(
                item?.author?.displayName,
                item?.recipient?.displayName?.takeIf { item.recipient?.id != item.author?.id },
                message,
            ).joinToString("\n")
        }
    }
}

/** A post without rich content. */
class TimelineSimplePostFragment : TimelinePostFragment()

/** An item about a community or a page (its sender). */
class TimelineSenderFragment : TimelinePostFragment()

/** An item about an event. */
class TimelineEventFragment : TimelinePostFragment()

/** An item about a wiki article. */
class TimelineWikiFragment : TimelinePostFragment()

/** A story post. */
class TimelineStoryFragment : TimelinePostFragment()
