package com.quaranix.messenger.android.feature.home.timeline.createitem

import app.activity.DelegatingActivity
import app.continuation.SessionStore
import app.di.ImageLoaderFactory
import app.di.ViewModelProviderFactory
import app.images.ContactImageLoader
import com.quaranix.messenger.android.databinding.ActivityCreateTimelineItemBinding
import viewbinding.viewBinding

/** Writing a timeline post (DelegatingActivity variant 24: activity_create_timeline_item). */
class CreateTimelineItemActivity : DelegatingActivity(24) {

    lateinit var contactImageLoader: ContactImageLoader

    lateinit var viewModelProviderFactory: ViewModelProviderFactory

    lateinit var sessionHolder: SessionStore

    lateinit var imageLoaderFactory: ImageLoaderFactory

    val binding by viewBinding(ActivityCreateTimelineItemBinding::bind)
}
