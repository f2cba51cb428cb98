/*
 * A plain holder for the views of the event details layout. bind looks up each view by id under
 * the root and passes them in the constructor's order: the app bar and the collapsing toolbar,
 * then the toolbar, the detail container, the five text fields and the attend button. There is no
 * inflate, so the caller supplies an already inflated view.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_event_details.xml: one event (title, date, place, host, description), with its attend button. */
class ActivityEventDetailsBinding(
    val root: View,
    val appBar: AppBarLayout,
    val collapsingToolbar: CollapsingToolbarLayout,
    val toolbar: Toolbar,
    val eventDetailLayout: ConstraintLayout,
    val eventTitle: TextView,
    val eventDate: TextView,
    val eventPlace: TextView,
    val eventHost: TextView,
    val eventDescription: TextView,
    val attendButton: AppCompatButton,
) {
    /**
     * Each lookup names its type, so a view of another class fails with a cast exception during
     * bind.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityEventDetailsBinding(
            view, view.requireViewById<AppBarLayout>(R.id.app_bar), view.requireViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar),
            view.requireViewById<Toolbar>(R.id.toolbar), view.requireViewById<ConstraintLayout>(R.id.event_detail_layout),
            view.requireViewById<TextView>(R.id.event_title), view.requireViewById<TextView>(R.id.event_date),
            view.requireViewById<TextView>(R.id.event_place), view.requireViewById<TextView>(R.id.event_host),
            view.requireViewById<TextView>(R.id.event_description), view.requireViewById<AppCompatButton>(R.id.attend_button),
        )
    }
}
