/*
 * Assigns fragments' dependency fields by hand: inject() gets the component built for the fragment
 * through FragmentComponentManager, matches the fragment's class and sets each field from the app
 * component's providers, the activity component's provider0 or a new instance. It must run once
 * the fragment is attached, because several branches call requireActivity(). A fragment of no
 * listed class is left unchanged.
 */
package app.di

import androidx.fragment.app.Fragment
import app.content.TranslationsRepository
import app.continuation.SessionStore
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import login.OnBoardingLoginFragment

/**
 * Fills the @Inject fields of the app's fragments (login.BaseFragment's subclasses) from the
 * component that their activity makes for them. Fragments that hold their own component manager
 * (the dashboard's and the feed host) inject themselves.
 */
object FragmentInjector {

    fun inject(fragment: Fragment) {
        // A detached fragment has a null host, which is not a GeneratedComponentManager, so it
        // also returns here without injecting.
        if (fragment is GeneratedComponentManager<*> || fragment.host !is GeneratedComponentManager<*>) return
        // A new FragmentComponentManager is made on each call; the cast throws ClassCastException
        // if the host builds a component other than FeedFragmentComponent.
        val component = FragmentComponentManager(fragment).generatedComponent() as FeedFragmentComponent
        val appComponent = component.appComponent
        // The when takes the first branch whose type matches, so a fragment that is an instance of
        // two listed classes gets only the earlier branch's fields.
        when (fragment) {
            is OnBoardingLoginFragment -> {
                fragment.translationsRepository = appComponent.translationsRepository.get() as TranslationsRepository
                // sharedPrefsStorages and sharedPrefsStorage are separate providers on the
                // component, both cast to SessionStore; the search branch reads both.
                fragment.sharedPrefsStorage = appComponent.sharedPrefsStorages.get() as SessionStore
            }
            is app.search.SearchFragment -> {
                // These adapters and the binding factory are new for each injection, not taken
                // from the graph.
                fragment.navigator = app.search.GroupedResultAdapter()
                fragment.formatter = app.search.FilteredResultsAdapter()
                fragment.adapter = adapter.ResultAdapter()
                fragment.preferences = appComponent.sharedPrefsStorage.get() as SessionStore
                fragment.bindingFactory = core.BindingFactory()
                fragment.sharedPrefsStorage = appComponent.sharedPrefsStorages.get() as SessionStore
            }
            // The colleagues tab of the home screen and the other contact searches (hhome).
            is app.contacts.ui.ContactSearchFragment -> {
                // ColleaguesPagedFactory is built over the activity component, not the app
                // component.
                fragment.contactsRepository = ColleaguesPagedFactory(component.fragmentModule)
                fragment.selectionAdapter = appComponent.apiSchedulerProvider.get() as app.scheduling.ApiScheduler
                fragment.modelSyncer = appComponent.channelNestedUserProvider.get() as app.websocket.ChannelNestedUser
            }
            // The communities list's tabs (hcomm).
            is app.communities.info.CommunitiesListFragment -> {
                fragment.navigator = appComponent.lazyBinding74.get() as app.images.ContactImageLoader
                fragment.translationsRepository = appComponent.translationsRepository.get() as TranslationsRepository
                fragment.invalidationTracker = appComponent.invalidationTracker.get() as app.content.InvalidationTracker
            }
            is com.quaranix.messenger.android.feature.apps.form.FormAppFragment -> {
                fragment.formRouter = appComponent.lazyBinding75.get() as app.camera.WebUrlResolver
                // Each injection builds a navigator from the activity component's provider0
                // factory for the fragment's current activity; requireActivity throws
                // IllegalStateException if the fragment is not attached.
                fragment.formNavigator = (component.fragmentModule.provider0.get() as g6.NavigatorFactory).create(fragment.requireActivity())
                fragment.json = appComponent.jsonProvider.get() as kotlinx.serialization.json.Json
            }
            // The comments of a timeline item (hfeed).
            is com.quaranix.messenger.android.feature.home.news.CommentsFragment -> {
                // The comments and replies branches set the same kinds of fields with new factory
                // instances each time; the feature access field is named featureManager here and
                // featureAccess there.
                fragment.commentsAdapterFactory = CommentsAdapterFactory()
                fragment.imageLoaderFactory = ImageLoaderFactory()
                fragment.viewModelProviderFactory = ViewModelProviderFactory()
                fragment.sharedPrefsStorage = appComponent.sharedPrefsStorages.get() as SessionStore
                fragment.featureManager = appComponent.featureAccess()
                // The upload adapter factory wraps the same image loader, capability cache and
                // upload manager providers that other screens use.
                fragment.attachmentUploadsAdapterFactory = app.channel2.AttachmentUploadsAdapterFactory(
                    appComponent.lazyBinding74.get() as app.images.ContactImageLoader, appComponent.attachmentStore.get() as app.websocket.CapabilityCache,
                    appComponent.fileUploader.get() as app.websocket.UploadManager)
            }
            // A comment's replies (hfeed9b).
            is com.quaranix.messenger.android.feature.comments.SubCommentsFragment -> {
                fragment.commentsAdapterFactory = CommentsAdapterFactory()
                fragment.viewModelProviderFactory = ViewModelProviderFactory()
                fragment.imageLoaderFactory = ImageLoaderFactory()
                fragment.sharedPrefsStorage = appComponent.sharedPrefsStorages.get() as SessionStore
                fragment.featureAccess = appComponent.featureAccess()
                fragment.attachmentUploadsAdapterFactory = app.channel2.AttachmentUploadsAdapterFactory(
                    appComponent.lazyBinding74.get() as app.images.ContactImageLoader, appComponent.attachmentStore.get() as app.websocket.CapabilityCache,
                    appComponent.fileUploader.get() as app.websocket.UploadManager)
            }
            // A blog article's screen (harticle).
            is app.feed2.BaseMessageLoader -> fragment.imageLoader = appComponent.lazyBinding74.get() as app.images.ContactImageLoader
            // The news feed of the home screen's feeds tab (hfeed).
            is app.feed2.NewsFragment -> {
                fragment.imageLoader = appComponent.lazyBinding74.get() as app.images.ContactImageLoader
                fragment.sharedPrefsStorage = appComponent.sharedPrefsStorages.get() as SessionStore
                // This NewsFragment gets a plain ViewModelFactory, unlike the comments screens,
                // which get a ViewModelProviderFactory.
                fragment.viewModelFactory = ViewModelFactory()
                fragment.invalidationTracker = appComponent.invalidationTracker.get() as app.content.InvalidationTracker
            }
            // A wiki article: its author's name opens the profile (hsweep).
            is app.wiki.WikiFragment -> {
                // Same navigator construction as the form app's branch, with the same attachment
                // requirement.
                fragment.navigator = (component.fragmentModule.provider0.get() as g6.NavigatorFactory).create(fragment.requireActivity())
            }
            // The notifications list: a tapped row opens its target through the navigator (hnotif2).
            is app.enummap.HomeNotificationsFragment -> {
                fragment.navigator = (component.fragmentModule.provider0.get() as g6.NavigatorFactory).create(fragment.requireActivity())
            }
            // The feed screens' tab host: the notifications screen's page (hnotif).
            is com.quaranix.messenger.android.feature.home.news.NewsFragment -> {
                // Two classes named NewsFragment live in different packages; the earlier branch
                // matches only app.feed2's and this one only the feature.home.news one.
                fragment.translationsRepository = appComponent.translationsRepository.get() as TranslationsRepository
                fragment.json = appComponent.jsonProvider.get() as kotlinx.serialization.json.Json
            }
        }
    }
}
