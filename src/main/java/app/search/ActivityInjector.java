/*
 * Performs per-activity field injection once an activity's context becomes available, choosing the
 * target type by the index fixed at construction. For most indexes it casts the activity, checks
 * and sets its injected flag, and then fills its fields from two sources: the activity-level
 * component returned by generatedComponent and that component's appComponent. Index 6 instead
 * initialises the appcompat delegate, and indexes 18 to 20 hand off to the activity's own
 * injectDependencies. Every other index falls through to MainActivity. The index and the activity
 * class must match, since each case casts target unconditionally.
 */
package app.search;

import about.AboutComponent;

import analytics.AnalyticsHelper;
import app.camera.MixpanelManager;

import apps.OtherAppsComponent;

import bookmark.BookmarkComponent;

import app.channel2.AbstractChatActivity;
import app.channel2.AppConfig;

import com.quaranix.messenger.android.feature.apps.OtherAppsActivity;
import com.quaranix.messenger.android.feature.apps.documents.DocumentsAppActivity;
import com.quaranix.messenger.android.feature.apps.form.contactselector.ContactSelectorActivity;
import com.quaranix.messenger.android.feature.apps.wikis.WikiAppActivity;
import com.quaranix.messenger.android.feature.bookmark.SavedBookmarkActivity;
import com.quaranix.messenger.android.feature.channel.GroupChannelActivity;
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity;
import com.quaranix.messenger.android.feature.globalsearch.GlobalSearchActivity;
import com.quaranix.messenger.android.feature.home.HomeActivity;
import com.quaranix.messenger.android.feature.home.HomepageActivity;
import com.quaranix.messenger.android.feature.home.kudos.CreatePollOrKudosActivity;
import com.quaranix.messenger.android.feature.home.menunavigations.about.AboutActivity;
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity;
import com.quaranix.messenger.android.feature.home.notifications.NotificationsActivity;
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity;
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity;
import com.quaranix.messenger.android.feature.home.timeline.reportitem.ReportItemActivity;
import com.quaranix.messenger.android.feature.home.timeline.shareitem.ShareItemActivity;
import com.quaranix.messenger.android.feature.launchpad.LaunchpadActivity;
import com.quaranix.messenger.android.feature.main.MainActivity;

import contactselector.ContactSelectorComponent;

import createitem.TimelineCreateComponent;

import details.TimelineDetailsComponent;

import g6.ActivityComponentImpl;
import g6.NavigatorFactory;
import app.di.AppComponent;
import domain.DomainHelper;
import app.di.ImageLoaderFactory;
import app.di.RepositoryFactory;
import app.di.ViewModelFactory;
import app.di.ViewModelProviderFactory;
import app.di.ViewStateFactory;

import dispatch.Dispatcher;

import documents.DocumentsComponent;

import features.FeatureFlags;

import app.websocket.MimeTypeGuesser;

import home.HomeComponent;
import home.HomepageComponent;

import app.images.ContactImageLoader;

import kudos.FormComponent;

import launchpad.LaunchpadComponent;

import main.MainComponent;

import app.images.ImageLoader;

import navigation.NavigationHelper;

import news.BlogArticlesComponent;

import notifications.NotificationsComponent;

import reportitem.ReportComponent;

import app.continuation.SessionStore;

import settings.ui.ThemeManager;

import shareitem.ShareComponent;

import app.content.TranslationsRepository;

import wikis.WikiComponent;

/**
 * Runs when the activity's context becomes available: injects the members of the activity
 * picked by {@code index}; index 6 sets up the appcompat delegate instead.
 */
public final class ActivityInjector implements androidx.activity.contextaware.OnContextAvailableListener {
    /**
     * Selects the switch case. Values 0 to 20 map to specific activities, and any other value,
     * negatives included, is treated as a MainActivity.
     */
    public final int index;
    /**
     * The activity being set up. Its runtime class must be the one its index expects, or the cast
     * in that case throws ClassCastException.
     */
    public final androidx.appcompat.app.AppCompatActivity target;

    public ActivityInjector(androidx.appcompat.app.AppCompatActivity target, int index) {
        this.index = index;
        this.target = target;
    }

    /**
     * Runs only the case matching index and returns nothing, so a wrong index shows up only as a
     * ClassCastException from that case's cast.
     */
    @Override
    public final void onContextAvailable(android.content.Context owner) {
        // Each case ends in its own return, so no case falls through into the next.
        switch (index) {
            case 0: {
                // GlobalSearchActivity receives exactly the seven fields assigned below, the
                // baseline set that every injecting case repeats before its extras.
                GlobalSearchActivity activity = (GlobalSearchActivity) target;
                // The flag is set before any field is assigned, so a second context-available
                // callback on the same activity skips injection. If a provider throws partway, the
                // flag stays true and the remaining fields stay unset.
                if (!activity.injected) {
                    activity.injected = true;
                    // The double cast requires the object from generatedComponent to be both the
                    // feature's component type and ActivityComponentImpl. A mismatch throws
                    // ClassCastException before any dependency field is set, but after injected is
                    // already true.
                    ActivityComponentImpl component = (ActivityComponentImpl) (GlobalSearchComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    // Session storage comes from the app-level component, while the next three
                    // fields come from the activity component's numbered providers 0, 1 and 2.
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    // activityPresenterFactory holds the NavigatorFactory that provider0 yields;
                    // every injecting case reads the same three numbered providers for these
                    // fields.
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    // The theme manager and the later shared dependencies come from app-wide
                    // providers, reached through the appComponent field of the activity component.
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    // The preferences store is obtained by calling createPreferencesStore on each
                    // injection rather than by reading a provider.
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 1: {
                // HomeActivity gets the seven shared fields plus a contact image loader, app
                // config and image loader.
                HomeActivity activity = (HomeActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (HomeComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                    activity.contactImageLoader = (ContactImageLoader) factory.contactImageLoaderProvider.get();
                    // App config and image loader also come from app-level providers, so none of
                    // this screen's three extras depends on the activity component.
                    activity.appConfig = (AppConfig) factory.appConfigProvider.get();
                    activity.imageLoader = (ImageLoader) factory.imageLoaderProvider.get();
                }

                return;
            }

            case 2: {
                // This case sets the same seven fields as case 0, with the component cast to
                // HomepageComponent; HomepageActivity gets no extra dependencies.
                HomepageActivity activity = (HomepageActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (HomepageComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 3: {
                // Beyond the seven shared fields, this screen also receives a dispatcher,
                // analytics helper, feature flags and translations from the app component.
                CreatePollOrKudosActivity activity = (CreatePollOrKudosActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (FormComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                    activity.dispatcher = (Dispatcher) factory.dispatcherProvider.get();
                    activity.analyticsHelper = (AnalyticsHelper) factory.analyticsHelperProvider.get();
                    activity.featureFlags = (FeatureFlags) factory.featureFlagsProvider.get();
                    activity.translationsRepository = (TranslationsRepository) factory.translationsRepository.get();
                    // Unlike the extras above it, the image loader factory is read from the
                    // activity component rather than from the app component.
                    activity.imageLoaderFactory = (ImageLoaderFactory) component.imageLoaderFactoryProvider.get();
                }

                return;
            }

            case 4: {
                // Only the seven shared fields are injected, with the component cast through
                // AboutComponent.
                AboutActivity activity = (AboutActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (AboutComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 5: {
                // BlogArticlesActivity receives just the shared seven fields, and its component
                // must implement BlogArticlesComponent.
                BlogArticlesActivity activity = (BlogArticlesActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (BlogArticlesComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 6: {
                // There is no injected check here, so every callback on this listener reinstalls
                // the view factory and replays delegate creation.
                androidx.appcompat.app.AppCompatActivity activity = target;
                androidx.appcompat.app.AppCompatDelegate delegate = activity.getDelegate();
                // installViewFactory comes before onCreate, matching the delegate's requirement
                // that its layout inflater factory be set before any views are inflated.
                delegate.installViewFactory();
                // State saved under the "androidx:appcompat" key is consumed, so it can be read
                // only once. On a fresh start it is null, and onCreate then receives null.
                android.os.Bundle state = activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.onCreate(state);
                return;
            }

            case 7: {
                // NotificationsActivity takes only the shared fields, reached through
                // NotificationsComponent.
                NotificationsActivity activity = (NotificationsActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (NotificationsComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 8: {
                // CreateTimelineItemActivity adds a contact image loader, a view-model provider
                // factory, a second session reference and an image loader factory, and then builds
                // an attachment uploads adapter factory in place.
                CreateTimelineItemActivity activity = (CreateTimelineItemActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (TimelineCreateComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                    activity.contactImageLoader = (ContactImageLoader) factory.contactImageLoaderProvider.get();
                    // The view-model provider factory comes from the activity component; the
                    // contact image loader and session reference come from the app component.
                    activity.viewModelProviderFactory = (ViewModelProviderFactory) component.viewModelProviderFactoryProvider.get();
                    // sessionHolder receives its value from the same sharedPrefsStorage provider
                    // already used for sessionStore.
                    activity.sessionHolder = (SessionStore) factory.sharedPrefsStorage.get();
                    String languageTag = (String) factory.languageTagProvider.get();
                    activity.imageLoaderFactory = (ImageLoaderFactory) component.imageLoaderFactoryProvider.get();
                    // The adapter factory is built here from three app-level providers instead of
                    // from a provider of its own, and the contact image loader provider is read a
                    // second time for it.
                    activity.attachmentUploadsAdapterFactory = new app.channel2.AttachmentUploadsAdapterFactory(
                            (ContactImageLoader) factory.contactImageLoaderProvider.get(),
                            (app.websocket.CapabilityCache) factory.capabilityCacheProvider.get(),
                            (app.websocket.UploadManager) factory.fileUploader.get());
                }

                return;
            }

            case 9: {
                // OtherAppsActivity gets only the seven shared fields, and its component is cast
                // through OtherAppsComponent.
                OtherAppsActivity activity = (OtherAppsActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (OtherAppsComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 10: {
                // TimelineDetailsActivity is assigned only the seven shared fields, through
                // TimelineDetailsComponent.
                TimelineDetailsActivity activity = (TimelineDetailsActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (TimelineDetailsComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                    ContactImageLoader contactImageLoader = (ContactImageLoader) factory.contactImageLoaderProvider.get();
                    Dispatcher dispatcher = (Dispatcher) factory.dispatcherProvider.get();
                }

                return;
            }

            case 11: {
                // DocumentsAppActivity uses the shared seven fields, reached through
                // DocumentsComponent.
                DocumentsAppActivity activity = (DocumentsAppActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (DocumentsComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 12: {
                // ReportItemActivity receives only the common fields, from ReportComponent.
                ReportItemActivity activity = (ReportItemActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (ReportComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 13: {
                // ShareItemActivity adds one extra to the shared seven.
                ShareItemActivity activity = (ShareItemActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (ShareComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                    // Feature flags come from the same app-level provider that cases 3 and 15 use.
                    activity.featureFlags = (FeatureFlags) factory.featureFlagsProvider.get();
                }

                return;
            }

            case 14: {
                // ContactSelectorActivity receives only the shared fields, with
                // ContactSelectorComponent as its component type.
                ContactSelectorActivity activity = (ContactSelectorActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (ContactSelectorComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 15: {
                // LaunchpadActivity adds an analytics helper and feature flags to the shared seven
                // fields.
                LaunchpadActivity activity = (LaunchpadActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (LaunchpadComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                    // Both extras are read from app-level providers, the same ones case 3 uses for
                    // its analytics helper and feature flags.
                    activity.analyticsHelper = (AnalyticsHelper) factory.analyticsHelperProvider.get();
                    activity.featureFlags = (FeatureFlags) factory.featureFlagsProvider.get();
                }

                return;
            }

            case 16: {
                // WikiAppActivity receives only the shared fields, through WikiComponent.
                WikiAppActivity activity = (WikiAppActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (WikiComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                }

                return;
            }

            case 17: {
                // SavedBookmarkActivity adds a view-model factory and a MIME type guesser to the
                // shared fields.
                SavedBookmarkActivity activity = (SavedBookmarkActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (BookmarkComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                    // provider10 is a numbered activity-component provider, separate from
                    // providers 0 to 2 used for the shared fields; the MIME type guesser comes
                    // from the app component.
                    activity.viewModelFactory = (ViewModelFactory) component.provider10.get();
                    activity.mimeTypeGuesser = (MimeTypeGuesser) factory.mimeTypeGuesser.get();
                    TranslationsRepository translationsRepository = (TranslationsRepository) factory.translationsRepository.get();
                }

                return;
            }

            // Cases 18 to 20 skip the injected check and the component lookup here, leaving all
            // injection to each activity's injectDependencies method.
            case 18: {
                ((AbstractChatActivity)target).injectDependencies();
                return;
            }

            // GroupChannelActivity is cast directly, so this index needs that class or a subclass.
            case 19: {
                ((GroupChannelActivity)target).injectDependencies();
                return;
            }

            // SingleChannelActivity uses the same hand-off as case 19, so the target must be that
            // class or a subclass.
            case 20: {
                ((SingleChannelActivity)target).injectDependencies();
                return;
            }

            // Any index outside 0 to 20 is handled here, so a mismatched index fails the
            // MainActivity cast instead of being ignored.
            default: {
                MainActivity activity = (MainActivity) target;
                if (!activity.injected) {
                    activity.injected = true;
                    ActivityComponentImpl component = (ActivityComponentImpl) (MainComponent) activity.generatedComponent();
                    AppComponent factory = component.appComponent;
                    activity.sessionStore = (SessionStore) factory.sharedPrefsStorage.get();
                    activity.activityPresenterFactory = (NavigatorFactory) component.provider0.get();
                    activity.viewStateFactory = (ViewStateFactory) component.provider1.get();
                    activity.repositoryFactory = (RepositoryFactory) component.provider2.get();
                    activity.themeManager = (ThemeManager) factory.themeManagerProvider.get();
                    activity.preferencesStore = factory.createPreferencesStore();
                    activity.mixpanelManager = (MixpanelManager) factory.mixpanelManagerProvider.get();
                    // MainActivity gets the most dependencies of any case. Domain and device
                    // helpers and a notification opener factory come from the activity component,
                    // while storage, translations, navigation, client config and crash proxy come
                    // from the app component.
                    activity.domainHelper = (DomainHelper) component.domainHelperProvider.get();
                    // sharedPrefsStorage is filled from the same provider as sessionStore, so both
                    // fields hold what that provider returns on its two get calls.
                    activity.sharedPrefsStorage = (SessionStore) factory.sharedPrefsStorage.get();
                    // The device helper is created by a component method call rather than read
                    // from a provider.
                    activity.deviceHelper = component.createDeviceHelper();
                    activity.translationsRepository = (TranslationsRepository) factory.translationsRepository.get();
                    // The navigation helper, client config and crash proxy are read from app-level
                    // providers in this fixed order, after the shared fields.
                    activity.navigationHelper = (NavigationHelper) factory.navigationHelperProvider.get();
                    activity.firebaseUtils = (app.adapter.ClientConfig) factory.clientConfigProvider.get();
                    // mainRouterFactory is typed as g6.NotificationOpenerFactory and comes from
                    // the activity component's provider12.
                    activity.mainRouterFactory = (g6.NotificationOpenerFactory) component.provider12.get();
                    activity.crashProxy = (crash.CrashProxy) factory.crashProxyProvider.get();
                }

                return;
            }
        }
    }
}
