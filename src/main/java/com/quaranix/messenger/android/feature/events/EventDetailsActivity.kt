/*
 * Shows one event's details and manages its attend button. onCreate sets up the toolbar, app bar
 * listener and screen delegate, observes the view model's eventLoaded and event LiveData, and then
 * loads the event on the IO dispatcher. updateAttendButton sets the button's enabled state, text,
 * colors and background from the accepted and declined flags and the event status. It then
 * attaches a click listener that carries those same flags and the event.
 */
package com.quaranix.messenger.android.feature.events

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cybetor.AppBarOffsetListener
import app.activity.DelegatingActivity
import com.quaranix.messenger.android.io.model.EventStatus
import observer.FunctionObserver
import databinding.ActivityEventDetailsBinding
import app.data.Attachment
import eventsvm.AttendClickListener
import eventsvm.EventDetailsBindingFactory
import eventsvm.EventDetailsClickListener
import eventsvm.EventDetailsHost
import eventsvm.EventDetailsObserver
import eventsvm.EventDetailsViewModel
import eventsvm.EventDetailsViewModelProducers
import app.camera.EventSource
import eventsvm.LoadEventTask
import app.images.ContactImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.ViewAnimUtils
import viewbinding.ViewBindingDelegates
import androidx.lifecycle.ViewModelLazy

class EventDetailsActivity : DelegatingActivity(16), EventDetailsHost {
    lateinit var contactImageLoader: ContactImageLoader

    lateinit var eventSource: EventSource<Any>

    var hasRegistered = false

    /**
     * The view model is created lazily on first read, in onCreate or in updateAttendButton.
     */
    val viewModel: EventDetailsViewModel by run {
        val factoryProducer: () -> ViewModelProvider.Factory = EventDetailsViewModelProducers(this, 0)
        ViewModelLazy(
            EventDetailsViewModel::class,
            EventDetailsViewModelProducers(this, 1),
            factoryProducer,
            EventDetailsViewModelProducers(this, 2)
        )
    }

    val binding: ActivityEventDetailsBinding by ViewBindingDelegates.viewBinding(this, EventDetailsBindingFactory)

    fun updateAttendButton(button: AppCompatButton, accepted: Boolean, declined: Boolean, event: Attachment) {
        // getDrawable may return null, and setting a null background drawable removes the button's
        // background.
        val drawable: Drawable? = getDrawable(2131230851)
        // If neither flag is set, this block is skipped and the button's enabled state and text
        // stay as they were.
        if (accepted || declined) {
            // For example, declined=true with status ATTENDING enables the button, uses the
            // formatted status as its text and colors it with the resource color, because declined
            // is true.
            if (event.status == EventStatus.ATTENDING) {
                button.isEnabled = true
                val detailsViewModel = viewModel
                val status = event.status
                button.setText(detailsViewModel.statusFormatter.format(status))
                button.setBackgroundDrawable(drawable)
                if (declined) {
                    button.setTextColor(button.resources.getColor(2131099818))
                } else {
                    button.setTextColor(-16777216)
                }
            } else {
                // Any other status disables the button and shows the default text.
                button.isEnabled = false
                button.setText(viewModel.attendButtonTextDefault)
                button.setTextColor(button.resources.getColor(2131099818))
                // The drawable set on the next line replaces this background color as the button's
                // background.
                button.setBackgroundColor(button.resources.getColor(2131099817))
                button.setBackgroundDrawable(drawable)
            }
        }
        // This runs only when both flags are false and the text differs from attendedText; a
        // button already showing attendedText keeps its current look.
        if (button.text != viewModel.attendedText && !declined && !accepted) {
            button.setTextColor(-16777216)
            button.setBackgroundDrawable(drawable)
        }
        // The listener is attached on every call, whatever the branch, and receives the same flags
        // and event used above.
        button.setOnClickListener(AttendClickListener(accepted, event, declined, this, button))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar: Toolbar = binding.toolbar
        toolbar.setNavigationOnClickListener(EventDetailsClickListener(this, 0))
        val navigationIcon = toolbar.navigationIcon
        // The toolbar may have no navigation icon, so the tint is applied only when one exists.
        if (navigationIcon != null) {
            navigationIcon.setTint(getColor(2131100663))
        }
        setSupportActionBar(binding.toolbar)
        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(this, 1))
        getScreenDelegate().bind()
        val layout: ConstraintLayout = binding.eventDetailLayout
        ViewAnimUtils.setVisible(layout, true)
        // Both observers are registered before the load starts, so its results reach them while
        // this activity's lifecycle allows.
        viewModel.eventLoaded.observe(this, FunctionObserver(26, EventDetailsObserver(this, 0)))
        viewModel.event.observe(this, FunctionObserver(26, EventDetailsObserver(this, 1)))
        val detailsViewModel = viewModel
        // The load runs on the IO dispatcher inside viewModelScope, so clearing the view model
        // cancels it.
        detailsViewModel.viewModelScope.launch(Dispatchers.IO, block = LoadEventTask(detailsViewModel, null))
        viewModel.screenTracker.trackScreen("Event")
    }
}
