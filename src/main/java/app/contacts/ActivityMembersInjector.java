/*
 * Fills the dependency fields of one activity the first time that activity reports its Context is
 * available, with the activity chosen by a fixed integer given at construction. The listener holds
 * the activity and the integer, and onContextAvailable switches on the integer to one branch per
 * activity type: 0 through 28 name specific activities, and every other value goes to the
 * FileDetailsActivity branch. Each branch casts the target and skips all work if its injected flag
 * is already set. Otherwise it sets the flag, takes the activity's component from
 * generatedComponent(), and reads the application-level AppComponent held inside it. All but two
 * branches then assign the same seven base fields before any extras for that activity. Values come
 * from the activity-level providers (provider0, provider1, and so on) or from AppComponent
 * bindings and factory methods.
 */
package app.contacts;

import app.camera.WebUrlResolver;
import app.camera.MixpanelManager;
import app.camera.Uniquizer;
import app.camera.ContactUtils;

import weblogin.WebLoginBridge;
import weblogin.WebLoginClient;
import weblogin.WebLoginEvent;

import app.communities.info.DashboardState;
import app.communities.info.CommunitiesListComponent;

import app.validation.InputValidator;

import app.logging.TrackingLogger;

import app.errors.ErrorHandler;

import app.images.ContactImageLoader;

import app.tracking.ContactTracker;

import app.images.ImageLoader;

import app.files.FileStore;

import app.continuation.SessionStore;

import g6.NavigatorFactory;
import app.di.AppComponent;
import g6.ActivityComponentImpl;
import g6.NotificationOpenerFactory;
import app.di.PresenterFactory;
import app.di.RepositoryFactory;
import app.di.ViewModelFactory;
import app.di.ViewStateFactory;
import app.di.WorkerFactory;

import app.websocket.AttachmentManager;
import app.websocket.ChannelNestedUser;

import app.persistence.dao.NewsDao;

import app.content.TranslationsRepository;

import app.content.compose.ReportUserComponent;

import app.lambda.NotificationSettingsComponent;

import app.channel.ChannelSingleDetailsComponent;

import app.activity.ChannelAttachmentsComponent;

import login.OnBoardingComponent;

import app.comments.SubCommentComponent;

import app.onboard.sso.ReceiveSsoCallbackComponent;

import contactdetails.ContactDetailsComponent;

import app.page.PageSubscriptionComponent;

import cybetor.CybeTorComponent;

import photodetail.PhotoDetailComponent;

import app.dispatch3.SearchComponent;

import settings.ui.LanguageComponent;
import settings.ui.SettingsComponent;
import settings.ui.ThemeManager;

import settings.password.BiometricBlockedComponent;
import settings.password.SecurityComponent;

import app.sharereceiver.ShareReceiverComponent;

import createchannel.group.CreateGroupChannelComponent;

import createchannel.groupname.GroupNameComponent;

import createchannel.single.CreateChannelComponent;

import terms.AcceptTermsComponent;

import events.EventDetailsComponent;
import events.EventListComponent;

import feedbackreminder.FeedbackCultureCardsComponent;

import messenger.ui.FileDetailsComponent;

import android.content.res.Resources;

import com.quaranix.messenger.android.feature.channel.details.group.ChannelGroupDetailsActivity;
import com.quaranix.messenger.android.feature.channel.details.group.ManageGroupChannelContactsActivity;
import com.quaranix.messenger.android.feature.channel.details.single.ChannelSingleDetailsActivity;
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity;
import com.quaranix.messenger.android.feature.comments.SubCommentActivity;
import com.quaranix.messenger.android.feature.communities.CommunitiesListActivity;
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity;
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity;
import com.quaranix.messenger.android.feature.contactdetails.report.ReportUserActivity;
import com.quaranix.messenger.android.feature.createchannel.group.CreateGroupChannelActivity;
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity;
import com.quaranix.messenger.android.feature.createchannel.single.CreateChannelActivity;
import com.quaranix.messenger.android.feature.events.EventDetailsActivity;
import com.quaranix.messenger.android.feature.events.EventListActivity;
import com.quaranix.messenger.android.feature.feedbackreminder.FeedbackCultureCardsActivity;
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity;
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity;
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity;
import com.quaranix.messenger.android.feature.onboard.sso.ReceiveSsoCallbackActivity;
import com.quaranix.messenger.android.feature.onboard.weblogin.WebLoginActivity;
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity;
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity;
import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity;
import com.quaranix.messenger.android.feature.search.SearchActivity;
import com.quaranix.messenger.android.feature.settings.LanguageActivity;
import com.quaranix.messenger.android.feature.settings.SettingsActivity;
import com.quaranix.messenger.android.feature.settings.password.BiometricBlockedActivity;
import com.quaranix.messenger.android.feature.settings.password.SecurityActivity;
import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity;
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity;
import com.quaranix.messenger.android.io.api.CoyoApiInterface;
import com.quaranix.messenger.android.io.persistence.CoyoDatabase;

/**
 * Injects the fields of one activity, chosen by the case id, once its context is available.
 */
public final class ActivityMembersInjector implements androidx.activity.contextaware.OnContextAvailableListener {
    /**
     * Selects the switch branch. Values 0 to 28 each name one activity class, and anything else,
     * including negative numbers or 29, reaches the default branch. For example, caseId 8 casts
     * target to WebLoginActivity, while caseId 40 casts it to FileDetailsActivity.
     */
    public final int caseId;
    /**
     * The activity whose fields are written. Its runtime class must match the branch picked by
     * caseId, or the first cast in that branch throws ClassCastException before the injected flag
     * is read.
     */
    public final android.content.Context target;

    /**
     * Only stores the pair and checks neither value, so a caseId that does not match the target's
     * class shows up later as a ClassCastException inside onContextAvailable, not here.
     */
    public ActivityMembersInjector(android.content.Context target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * The same activity can be handed to this method more than once, and the injected flag on the
     * target makes every call after the first a no-op. All writes go to the stored target, not to
     * the Context passed in. Every dependency is resolved eagerly inside the branch, so everything
     * a branch assigns is in place when the method returns.
     */
    @Override
    public final void onContextAvailable(android.content.Context instance) {
        // Each numbered case ends in return, so no branch falls through into the next. The default
        // branch is last and ends at the closing brace, so it needs no return.
        switch (caseId) {
            case 0:
                ChannelGroupDetailsActivity component0 = (ChannelGroupDetailsActivity)target;
                // The flag is checked and set before any provider is called. If a provider or cast
                // below throws, the flag stays true, and a later callback will not retry, leaving
                // the remaining fields unset.
                if (!component0.injected) {
                    component0.injected = true;
                    // Two casts are applied to the same object: first to the per-activity
                    // component interface, then to ActivityComponentImpl. Both must hold, because
                    // the provider fields and the appComponent reference are read from the
                    // concrete ActivityComponentImpl.
                    ActivityComponentImpl appComponent0 = (ActivityComponentImpl) ((ChannelGroupDetailsComponent) component0.generatedComponent());
                    // AppComponent supplies the application-wide bindings (sharedPrefsStorage,
                    // translationsRepository, lazyBindingN and the create methods). The
                    // activity-level ActivityComponentImpl supplies provider0, provider1,
                    // provider2, provider9 and the other providerN fields.
                    AppComponent component1 = appComponent0.appComponent;
                    // The first of the seven base fields shared by 28 of the 30 branches. The
                    // exceptions are case 14, which assigns nothing, and case 19, which uses its
                    // own set.
                    component0.sessionStore = (SessionStore) component1.sharedPrefsStorage.get();
                    // provider0 is cast to NavigatorFactory and stored as
                    // activityPresenterFactory. Case 19 reads the same provider0 into a field
                    // named fragmentFactory instead.
                    component0.activityPresenterFactory = (NavigatorFactory) appComponent0.provider0.get();
                    component0.viewStateFactory = (ViewStateFactory) appComponent0.provider1.get();
                    // provider1 and provider2 are read in this fixed order in every base-set
                    // branch. Together with provider0 they are the only activity-level providers
                    // in the base set.
                    component0.repositoryFactory = (RepositoryFactory) appComponent0.provider2.get();
                    // lazyBinding105 is the theme source, and it is read by every branch that
                    // assigns the base set.
                    component0.themeManager = (ThemeManager) component1.lazyBinding105.get();
                    // A factory method call, not a provider get(). Each branch that runs calls it
                    // afresh for its own activity, so the stored value is whatever this call
                    // returns at injection time.
                    component0.preferencesStore = component1.createPreferencesStore();
                    // lazyBinding67 is the last of the seven base fields. Every branch that adds
                    // extras assigns them after this line.
                    component0.mixpanelManager = (MixpanelManager) component1.lazyBinding67.get();
                    // lazyBinding78, cast to ContactUtils, is read only here and in the
                    // single-channel branch, case 3.
                    component0.contactUtils = (ContactUtils) component1.lazyBinding78.get();
                    TranslationsRepository translationsRepository0 = (TranslationsRepository) component1.translationsRepository.get();
                    // provider9, cast to PresenterFactory, is read only by the two channel-details
                    // branches, this one and case 3.
                    component0.presenterFactory = (PresenterFactory) appComponent0.provider9.get();
                    // Only this branch and GroupNameActivity (case 23) read lazyBinding114.
                    component0.inputValidator = (InputValidator) component1.lazyBinding114.get();
                }
                // Returning here keeps the group-details activity from also running the case 1
                // code below.
                return;
            case 1:
                // Group member management gets exactly the seven base fields and nothing else.
                // Cases 2, 7, 16, 21, 22 and 24 follow the same base-only pattern.
                ManageGroupChannelContactsActivity component2 = (ManageGroupChannelContactsActivity)target;
                if (!component2.injected) {
                    component2.injected = true;
                    ActivityComponentImpl appComponent1 = (ActivityComponentImpl) ((ManageGroupChannelContactsComponent) component2.generatedComponent());
                    AppComponent component3 = appComponent1.appComponent;
                    component2.sessionStore = (SessionStore) component3.sharedPrefsStorage.get();
                    component2.activityPresenterFactory = (NavigatorFactory) appComponent1.provider0.get();
                    component2.viewStateFactory = (ViewStateFactory) appComponent1.provider1.get();
                    component2.repositoryFactory = (RepositoryFactory) appComponent1.provider2.get();
                    component2.themeManager = (ThemeManager) component3.lazyBinding105.get();
                    component2.preferencesStore = component3.createPreferencesStore();
                    component2.mixpanelManager = (MixpanelManager) component3.lazyBinding67.get();
                }
                return;
            case 2:
                // Notification settings receive only the seven base fields, in the same order as
                // case 1.
                NotificationSettingsActivity component4 = (NotificationSettingsActivity)target;
                if (!component4.injected) {
                    component4.injected = true;
                    ActivityComponentImpl appComponent2 = (ActivityComponentImpl) ((NotificationSettingsComponent) component4.generatedComponent());
                    AppComponent component5 = appComponent2.appComponent;
                    component4.sessionStore = (SessionStore) component5.sharedPrefsStorage.get();
                    component4.activityPresenterFactory = (NavigatorFactory) appComponent2.provider0.get();
                    component4.viewStateFactory = (ViewStateFactory) appComponent2.provider1.get();
                    component4.repositoryFactory = (RepositoryFactory) appComponent2.provider2.get();
                    component4.themeManager = (ThemeManager) component5.lazyBinding105.get();
                    component4.preferencesStore = component5.createPreferencesStore();
                    component4.mixpanelManager = (MixpanelManager) component5.lazyBinding67.get();
                }
                return;
            case 3:
                // Mirrors case 0 field for field, including contactUtils and presenterFactory, but
                // stops before inputValidator.
                ChannelSingleDetailsActivity component6 = (ChannelSingleDetailsActivity)target;
                if (!component6.injected) {
                    component6.injected = true;
                    ActivityComponentImpl appComponent3 = (ActivityComponentImpl) ((ChannelSingleDetailsComponent) component6.generatedComponent());
                    AppComponent component7 = appComponent3.appComponent;
                    component6.sessionStore = (SessionStore) component7.sharedPrefsStorage.get();
                    component6.activityPresenterFactory = (NavigatorFactory) appComponent3.provider0.get();
                    component6.viewStateFactory = (ViewStateFactory) appComponent3.provider1.get();
                    component6.repositoryFactory = (RepositoryFactory) appComponent3.provider2.get();
                    component6.themeManager = (ThemeManager) component7.lazyBinding105.get();
                    component6.preferencesStore = component7.createPreferencesStore();
                    component6.mixpanelManager = (MixpanelManager) component7.lazyBinding67.get();
                    component6.contactUtils = (ContactUtils) component7.lazyBinding78.get();
                    TranslationsRepository translationsRepository1 = (TranslationsRepository) component7.translationsRepository.get();
                    component6.presenterFactory = (PresenterFactory) appComponent3.provider9.get();
                }
                return;
            case 4:
                // Besides the base set, the attachments screen gets two AppComponent bindings:
                // lazyBinding109 as an ImageLoader and lazyBinding75 as a WebUrlResolver. Case 27
                // reads the same two bindings into differently named fields.
                ChannelAttachmentsActivity component8 = (ChannelAttachmentsActivity)target;
                if (!component8.injected) {
                    component8.injected = true;
                    ActivityComponentImpl appComponent4 = (ActivityComponentImpl) ((ChannelAttachmentsComponent) component8.generatedComponent());
                    AppComponent component9 = appComponent4.appComponent;
                    component8.sessionStore = (SessionStore) component9.sharedPrefsStorage.get();
                    component8.activityPresenterFactory = (NavigatorFactory) appComponent4.provider0.get();
                    component8.viewStateFactory = (ViewStateFactory) appComponent4.provider1.get();
                    component8.repositoryFactory = (RepositoryFactory) appComponent4.provider2.get();
                    component8.themeManager = (ThemeManager) component9.lazyBinding105.get();
                    component8.preferencesStore = component9.createPreferencesStore();
                    component8.mixpanelManager = (MixpanelManager) component9.lazyBinding67.get();
                    // The binding is cast to ImageLoader but stored in a field named
                    // mediaRepository. The field name does not reflect the binding's type.
                    component8.mediaRepository = (ImageLoader) component9.lazyBinding109.get();
                    component8.webUrlResolver = (WebUrlResolver) component9.lazyBinding75.get();
                }
                return;
            case 5:
                // Onboarding adds one extra field, sessionManager, on top of the base set.
                OnBoardingActivity component10 = (OnBoardingActivity)target;
                if (!component10.injected) {
                    component10.injected = true;
                    ActivityComponentImpl appComponent5 = (ActivityComponentImpl) ((OnBoardingComponent) component10.generatedComponent());
                    AppComponent component11 = appComponent5.appComponent;
                    component10.sessionStore = (SessionStore) component11.sharedPrefsStorage.get();
                    component10.activityPresenterFactory = (NavigatorFactory) appComponent5.provider0.get();
                    component10.viewStateFactory = (ViewStateFactory) appComponent5.provider1.get();
                    component10.repositoryFactory = (RepositoryFactory) appComponent5.provider2.get();
                    component10.themeManager = (ThemeManager) component11.lazyBinding105.get();
                    component10.preferencesStore = component11.createPreferencesStore();
                    component10.mixpanelManager = (MixpanelManager) component11.lazyBinding67.get();
                    // sessionManager is filled from the same sharedPrefsStorage provider as
                    // sessionStore two lines above. The code does not show whether the two
                    // references are the same instance.
                    component10.sessionManager = (SessionStore) component11.sharedPrefsStorage.get();
                }
                return;
            case 6:
                // Adds the translations repository as a stored field. Cases 9 and 11 also store
                // translationsRepository.get(), with case 11 using the field name translationRepo.
                SubCommentActivity component12 = (SubCommentActivity)target;
                if (!component12.injected) {
                    component12.injected = true;
                    ActivityComponentImpl appComponent6 = (ActivityComponentImpl) ((SubCommentComponent) component12.generatedComponent());
                    AppComponent component13 = appComponent6.appComponent;
                    component12.sessionStore = (SessionStore) component13.sharedPrefsStorage.get();
                    component12.activityPresenterFactory = (NavigatorFactory) appComponent6.provider0.get();
                    component12.viewStateFactory = (ViewStateFactory) appComponent6.provider1.get();
                    component12.repositoryFactory = (RepositoryFactory) appComponent6.provider2.get();
                    component12.themeManager = (ThemeManager) component13.lazyBinding105.get();
                    component12.preferencesStore = component13.createPreferencesStore();
                    component12.mixpanelManager = (MixpanelManager) component13.lazyBinding67.get();
                    component12.translationsRepository = (TranslationsRepository) component13.translationsRepository.get();
                }
                return;
            case 7:
                // The SSO callback activity receives only the seven base fields.
                ReceiveSsoCallbackActivity component14 = (ReceiveSsoCallbackActivity)target;
                if (!component14.injected) {
                    component14.injected = true;
                    ActivityComponentImpl appComponent7 = (ActivityComponentImpl) ((ReceiveSsoCallbackComponent) component14.generatedComponent());
                    AppComponent component15 = appComponent7.appComponent;
                    component14.sessionStore = (SessionStore) component15.sharedPrefsStorage.get();
                    component14.activityPresenterFactory = (NavigatorFactory) appComponent7.provider0.get();
                    component14.viewStateFactory = (ViewStateFactory) appComponent7.provider1.get();
                    component14.repositoryFactory = (RepositoryFactory) appComponent7.provider2.get();
                    component14.themeManager = (ThemeManager) component15.lazyBinding105.get();
                    component14.preferencesStore = component15.createPreferencesStore();
                    component14.mixpanelManager = (MixpanelManager) component15.lazyBinding67.get();
                }
                return;
            case 8:
                // The web login branch assigns the most fields: the base set, a second session
                // store reference, a client built in place, and a bridge object from
                // lazyBinding117.
                WebLoginActivity component16 = (WebLoginActivity)target;
                if (!component16.injected) {
                    component16.injected = true;
                    // Here the component is cast to WebLoginEvent before ActivityComponentImpl.
                    // The interface name differs from the ...Component pattern used by most
                    // branches, but the cast chain works the same way.
                    ActivityComponentImpl appComponent8 = (ActivityComponentImpl) ((WebLoginEvent) component16.generatedComponent());
                    AppComponent component17 = appComponent8.appComponent;
                    component16.sessionStore = (SessionStore) component17.sharedPrefsStorage.get();
                    component16.activityPresenterFactory = (NavigatorFactory) appComponent8.provider0.get();
                    component16.viewStateFactory = (ViewStateFactory) appComponent8.provider1.get();
                    component16.repositoryFactory = (RepositoryFactory) appComponent8.provider2.get();
                    component16.themeManager = (ThemeManager) component17.lazyBinding105.get();
                    component16.preferencesStore = component17.createPreferencesStore();
                    component16.mixpanelManager = (MixpanelManager) component17.lazyBinding67.get();
                    component16.sharedPrefsStorage = (SessionStore) component17.sharedPrefsStorage.get();
                    // Unlike the other fields, this one is a new WebLoginClient built on each
                    // injection from four AppComponent bindings: sharedPrefsStorage, database,
                    // fileTransferManager and syncMarkerDao. Its arguments are resolved left to
                    // right before construction, so a failure in any of them leaves
                    // webViewClientWeb unset.
                    component16.webViewClientWeb = new WebLoginClient((SessionStore) component17.sharedPrefsStorage.get(), (CoyoDatabase) component17.database.get(), (AttachmentManager) component17.fileTransferManager.get(), (NewsDao) component17.syncMarkerDao.get());
                    // lazyBinding117 is read only by this branch.
                    component16.webLoginFrontendInterface = (WebLoginBridge) component17.lazyBinding117.get();
                }
                return;
            case 9:
                // The communities list stores the translations repository in addition to the base
                // set.
                CommunitiesListActivity component18 = (CommunitiesListActivity)target;
                if (!component18.injected) {
                    component18.injected = true;
                    ActivityComponentImpl appComponent9 = (ActivityComponentImpl) ((CommunitiesListComponent) component18.generatedComponent());
                    AppComponent component19 = appComponent9.appComponent;
                    component18.sessionStore = (SessionStore) component19.sharedPrefsStorage.get();
                    component18.activityPresenterFactory = (NavigatorFactory) appComponent9.provider0.get();
                    component18.viewStateFactory = (ViewStateFactory) appComponent9.provider1.get();
                    component18.repositoryFactory = (RepositoryFactory) appComponent9.provider2.get();
                    component18.themeManager = (ThemeManager) component19.lazyBinding105.get();
                    component18.preferencesStore = component19.createPreferencesStore();
                    component18.mixpanelManager = (MixpanelManager) component19.lazyBinding67.get();
                    component18.translationsRepository = (TranslationsRepository) component19.translationsRepository.get();
                    TrackingLogger trackingLogger0 = (TrackingLogger) component19.lazyBinding63.get();
                }
                return;
            case 10:
                // The community details component is reached through the DashboardState interface
                // cast before ActivityComponentImpl.
                CommunityDetailsActivity component20 = (CommunityDetailsActivity)target;
                if (!component20.injected) {
                    component20.injected = true;
                    ActivityComponentImpl appComponent10 = (ActivityComponentImpl) ((DashboardState) component20.generatedComponent());
                    AppComponent component21 = appComponent10.appComponent;
                    component20.sessionStore = (SessionStore) component21.sharedPrefsStorage.get();
                    component20.activityPresenterFactory = (NavigatorFactory) appComponent10.provider0.get();
                    component20.viewStateFactory = (ViewStateFactory) appComponent10.provider1.get();
                    component20.repositoryFactory = (RepositoryFactory) appComponent10.provider2.get();
                    component20.themeManager = (ThemeManager) component21.lazyBinding105.get();
                    component20.preferencesStore = component21.createPreferencesStore();
                    component20.mixpanelManager = (MixpanelManager) component21.lazyBinding67.get();
                    // lazyBinding74 is the shared ContactImageLoader binding. It is also stored by
                    // cases 12, 13, 23 and 26 and by the default branch.
                    component20.imageLoader = (ContactImageLoader) component21.lazyBinding74.get();
                }
                return;
            case 11:
                PageSubscriptionActivity component22 = (PageSubscriptionActivity)target;
                if (!component22.injected) {
                    component22.injected = true;
                    ActivityComponentImpl appComponent11 = (ActivityComponentImpl) ((PageSubscriptionComponent) component22.generatedComponent());
                    AppComponent component23 = appComponent11.appComponent;
                    component22.sessionStore = (SessionStore) component23.sharedPrefsStorage.get();
                    component22.activityPresenterFactory = (NavigatorFactory) appComponent11.provider0.get();
                    component22.viewStateFactory = (ViewStateFactory) appComponent11.provider1.get();
                    component22.repositoryFactory = (RepositoryFactory) appComponent11.provider2.get();
                    component22.themeManager = (ThemeManager) component23.lazyBinding105.get();
                    component22.preferencesStore = component23.createPreferencesStore();
                    component22.mixpanelManager = (MixpanelManager) component23.lazyBinding67.get();
                    component22.translationRepo = (TranslationsRepository) component23.translationsRepository.get();
                }
                return;
            case 12:
                // Contact details carries the widest mix of sources: base fields, two AppComponent
                // bindings, and a tracker built in place.
                ContactDetailsActivity component24 = (ContactDetailsActivity)target;
                if (!component24.injected) {
                    component24.injected = true;
                    ActivityComponentImpl appComponent12 = (ActivityComponentImpl) ((ContactDetailsComponent) component24.generatedComponent());
                    AppComponent component25 = appComponent12.appComponent;
                    component24.sessionStore = (SessionStore) component25.sharedPrefsStorage.get();
                    component24.activityPresenterFactory = (NavigatorFactory) appComponent12.provider0.get();
                    component24.viewStateFactory = (ViewStateFactory) appComponent12.provider1.get();
                    component24.repositoryFactory = (RepositoryFactory) appComponent12.provider2.get();
                    component24.themeManager = (ThemeManager) component25.lazyBinding105.get();
                    component24.preferencesStore = component25.createPreferencesStore();
                    component24.mixpanelManager = (MixpanelManager) component25.lazyBinding67.get();
                    // lazyBinding8, cast to ChannelNestedUser and stored as profileRepository, is
                    // read by no other branch.
                    component24.profileRepository = (ChannelNestedUser) component25.lazyBinding8.get();
                    component24.imageLoader = (ContactImageLoader) component25.lazyBinding74.get();
                    // A fresh ContactTracker is built on each injection from the API interface,
                    // the session store, and Resources taken from lazyBinding30. Resources is the
                    // Android framework type imported at the top of the file.
                    component24.tracker = new ContactTracker((CoyoApiInterface) component25.apiInterface.get(), (SessionStore) component25.sharedPrefsStorage.get(), (Resources) component25.lazyBinding30.get());
                    Uniquizer uniquizer0 = (Uniquizer) component25.uniquizer.get();
                    ErrorHandler errorHandler0 = (ErrorHandler) component25.errorHandler.get();
                }
                return;
            case 13:
                // Same shape as case 10: the base set plus the ContactImageLoader from
                // lazyBinding74.
                CybeTorActivity component26 = (CybeTorActivity)target;
                if (!component26.injected) {
                    component26.injected = true;
                    ActivityComponentImpl appComponent13 = (ActivityComponentImpl) ((CybeTorComponent) component26.generatedComponent());
                    AppComponent component27 = appComponent13.appComponent;
                    component26.sessionStore = (SessionStore) component27.sharedPrefsStorage.get();
                    component26.activityPresenterFactory = (NavigatorFactory) appComponent13.provider0.get();
                    component26.viewStateFactory = (ViewStateFactory) appComponent13.provider1.get();
                    component26.repositoryFactory = (RepositoryFactory) appComponent13.provider2.get();
                    component26.themeManager = (ThemeManager) component27.lazyBinding105.get();
                    component26.preferencesStore = component27.createPreferencesStore();
                    component26.mixpanelManager = (MixpanelManager) component27.lazyBinding67.get();
                    component26.imageLoader = (ContactImageLoader) component27.lazyBinding74.get();
                }
                return;
            case 14:
                // This branch assigns no fields. It only sets the flag and evaluates the component
                // cast.
                ReportUserActivity component28 = (ReportUserActivity)target;
                if (!component28.injected) {
                    component28.injected = true;
                    ((ReportUserComponent) component28.generatedComponent()).getClass();
                }
                return;
            case 15:
                // Photo detail mixes three sources: an AppComponent factory method, an
                // activity-level provider, and a formatter built in place.
                PhotoDetailActivity component29 = (PhotoDetailActivity)target;
                if (!component29.injected) {
                    component29.injected = true;
                    ActivityComponentImpl appComponent14 = (ActivityComponentImpl) ((PhotoDetailComponent) component29.generatedComponent());
                    AppComponent component30 = appComponent14.appComponent;
                    component29.sessionStore = (SessionStore) component30.sharedPrefsStorage.get();
                    component29.activityPresenterFactory = (NavigatorFactory) appComponent14.provider0.get();
                    component29.viewStateFactory = (ViewStateFactory) appComponent14.provider1.get();
                    component29.repositoryFactory = (RepositoryFactory) appComponent14.provider2.get();
                    component29.themeManager = (ThemeManager) component30.lazyBinding105.get();
                    component29.preferencesStore = component30.createPreferencesStore();
                    component29.mixpanelManager = (MixpanelManager) component30.lazyBinding67.get();
                    // createMimeFileHelper is an AppComponent method, called fresh on each
                    // injection. This is the only branch that calls it.
                    component29.fileOpener = component30.createMimeFileHelper();
                    // The value comes from the activity-level provider13 and is cast to
                    // WorkerFactory, even though it is stored in a field named imageLoader.
                    // provider13 is read only here.
                    component29.imageLoader = (WorkerFactory) appComponent14.provider13.get();
                    // Wraps the lazyBinding75 WebUrlResolver in a new AttachmentImageUrlFormatter
                    // on each injection, so each photo activity gets its own formatter instance.
                    component29.attachmentsImageUrlFormatter = new app.camera.AttachmentImageUrlFormatter((WebUrlResolver) component30.lazyBinding75.get());
                }
                return;
            case 16:
                // Search receives only the seven base fields.
                SearchActivity component31 = (SearchActivity)target;
                if (!component31.injected) {
                    component31.injected = true;
                    ActivityComponentImpl appComponent15 = (ActivityComponentImpl) ((SearchComponent) component31.generatedComponent());
                    AppComponent component32 = appComponent15.appComponent;
                    component31.sessionStore = (SessionStore) component32.sharedPrefsStorage.get();
                    component31.activityPresenterFactory = (NavigatorFactory) appComponent15.provider0.get();
                    component31.viewStateFactory = (ViewStateFactory) appComponent15.provider1.get();
                    component31.repositoryFactory = (RepositoryFactory) appComponent15.provider2.get();
                    component31.themeManager = (ThemeManager) component32.lazyBinding105.get();
                    component31.preferencesStore = component32.createPreferencesStore();
                    component31.mixpanelManager = (MixpanelManager) component32.lazyBinding67.get();
                }
                return;
            case 17:
                // The language screen adds a sharedPrefsStorage field on top of the base set, as
                // cases 8 and 18 also do.
                LanguageActivity component33 = (LanguageActivity)target;
                if (!component33.injected) {
                    component33.injected = true;
                    ActivityComponentImpl appComponent16 = (ActivityComponentImpl) ((LanguageComponent) component33.generatedComponent());
                    AppComponent component34 = appComponent16.appComponent;
                    component33.sessionStore = (SessionStore) component34.sharedPrefsStorage.get();
                    component33.activityPresenterFactory = (NavigatorFactory) appComponent16.provider0.get();
                    component33.viewStateFactory = (ViewStateFactory) appComponent16.provider1.get();
                    component33.repositoryFactory = (RepositoryFactory) appComponent16.provider2.get();
                    component33.themeManager = (ThemeManager) component34.lazyBinding105.get();
                    component33.preferencesStore = component34.createPreferencesStore();
                    component33.mixpanelManager = (MixpanelManager) component34.lazyBinding67.get();
                    component33.sharedPrefsStorage = (SessionStore) component34.sharedPrefsStorage.get();
                }
                return;
            case 18:
                // Settings follows the same pattern as case 17: the base set plus a separately
                // named sharedPrefsStorage field.
                SettingsActivity component35 = (SettingsActivity)target;
                if (!component35.injected) {
                    component35.injected = true;
                    ActivityComponentImpl appComponent17 = (ActivityComponentImpl) ((SettingsComponent) component35.generatedComponent());
                    AppComponent component36 = appComponent17.appComponent;
                    component35.sessionStore = (SessionStore) component36.sharedPrefsStorage.get();
                    component35.activityPresenterFactory = (NavigatorFactory) appComponent17.provider0.get();
                    component35.viewStateFactory = (ViewStateFactory) appComponent17.provider1.get();
                    component35.repositoryFactory = (RepositoryFactory) appComponent17.provider2.get();
                    component35.themeManager = (ThemeManager) component36.lazyBinding105.get();
                    component35.preferencesStore = component36.createPreferencesStore();
                    component35.mixpanelManager = (MixpanelManager) component36.lazyBinding67.get();
                    component35.sharedPrefsStorage = (SessionStore) component36.sharedPrefsStorage.get();
                    ContactImageLoader contactImageLoader0 = (ContactImageLoader) component36.lazyBinding74.get();
                }
                return;
            case 19:
                // One of only two branches that skip the base set. It assigns three fields: two
                // from activity-level providers and one from an ActivityComponentImpl factory
                // method.
                BiometricBlockedActivity component37 = (BiometricBlockedActivity)target;
                if (!component37.injected) {
                    component37.injected = true;
                    ActivityComponentImpl appComponent18 = (ActivityComponentImpl) ((BiometricBlockedComponent) component37.generatedComponent());
                    AppComponent component38 = appComponent18.appComponent;
                    // provider12, cast to NotificationOpenerFactory, is read only by this branch.
                    component37.mainRouterFactory = (NotificationOpenerFactory) appComponent18.provider12.get();
                    // Filled from a factory method on the activity-level component, not on
                    // AppComponent. No other branch calls createResourceLoader.
                    component37.firebaseUtils = appComponent18.createResourceLoader();
                    // The same provider0 that other branches store as activityPresenterFactory is
                    // stored here under the name fragmentFactory.
                    component37.fragmentFactory = (NavigatorFactory) appComponent18.provider0.get();
                    TranslationsRepository translationsRepository2 = (TranslationsRepository) component38.translationsRepository.get();
                }
                return;
            case 20:
                // The security screen stores only the seven base fields.
                SecurityActivity component39 = (SecurityActivity)target;
                if (!component39.injected) {
                    component39.injected = true;
                    ActivityComponentImpl appComponent19 = (ActivityComponentImpl) ((SecurityComponent) component39.generatedComponent());
                    AppComponent component40 = appComponent19.appComponent;
                    component39.sessionStore = (SessionStore) component40.sharedPrefsStorage.get();
                    component39.activityPresenterFactory = (NavigatorFactory) appComponent19.provider0.get();
                    component39.viewStateFactory = (ViewStateFactory) appComponent19.provider1.get();
                    component39.repositoryFactory = (RepositoryFactory) appComponent19.provider2.get();
                    component39.themeManager = (ThemeManager) component40.lazyBinding105.get();
                    component39.preferencesStore = component40.createPreferencesStore();
                    component39.mixpanelManager = (MixpanelManager) component40.lazyBinding67.get();
                    SessionStore sessionStore0 = (SessionStore) component40.sharedPrefsStorage.get();
                }
                return;
            case 21:
                // Group channel creation receives only the seven base fields.
                CreateGroupChannelActivity component41 = (CreateGroupChannelActivity)target;
                if (!component41.injected) {
                    component41.injected = true;
                    ActivityComponentImpl appComponent20 = (ActivityComponentImpl) ((CreateGroupChannelComponent) component41.generatedComponent());
                    AppComponent component42 = appComponent20.appComponent;
                    component41.sessionStore = (SessionStore) component42.sharedPrefsStorage.get();
                    component41.activityPresenterFactory = (NavigatorFactory) appComponent20.provider0.get();
                    component41.viewStateFactory = (ViewStateFactory) appComponent20.provider1.get();
                    component41.repositoryFactory = (RepositoryFactory) appComponent20.provider2.get();
                    component41.themeManager = (ThemeManager) component42.lazyBinding105.get();
                    component41.preferencesStore = component42.createPreferencesStore();
                    component41.mixpanelManager = (MixpanelManager) component42.lazyBinding67.get();
                }
                return;
            case 22:
                // The share receiver gets only the base set, in the same order as every other
                // base-set branch.
                ShareReceiverActivity component43 = (ShareReceiverActivity)target;
                if (!component43.injected) {
                    component43.injected = true;
                    ActivityComponentImpl appComponent21 = (ActivityComponentImpl) ((ShareReceiverComponent) component43.generatedComponent());
                    AppComponent component44 = appComponent21.appComponent;
                    component43.sessionStore = (SessionStore) component44.sharedPrefsStorage.get();
                    component43.activityPresenterFactory = (NavigatorFactory) appComponent21.provider0.get();
                    component43.viewStateFactory = (ViewStateFactory) appComponent21.provider1.get();
                    component43.repositoryFactory = (RepositoryFactory) appComponent21.provider2.get();
                    component43.themeManager = (ThemeManager) component44.lazyBinding105.get();
                    component43.preferencesStore = component44.createPreferencesStore();
                    component43.mixpanelManager = (MixpanelManager) component44.lazyBinding67.get();
                }
                return;
            case 23:
                // Group naming adds the ContactImageLoader from lazyBinding74 and the
                // InputValidator from lazyBinding114.
                GroupNameActivity component45 = (GroupNameActivity)target;
                if (!component45.injected) {
                    component45.injected = true;
                    ActivityComponentImpl appComponent22 = (ActivityComponentImpl) ((GroupNameComponent) component45.generatedComponent());
                    AppComponent component46 = appComponent22.appComponent;
                    component45.sessionStore = (SessionStore) component46.sharedPrefsStorage.get();
                    component45.activityPresenterFactory = (NavigatorFactory) appComponent22.provider0.get();
                    component45.viewStateFactory = (ViewStateFactory) appComponent22.provider1.get();
                    component45.repositoryFactory = (RepositoryFactory) appComponent22.provider2.get();
                    component45.themeManager = (ThemeManager) component46.lazyBinding105.get();
                    component45.preferencesStore = component46.createPreferencesStore();
                    component45.mixpanelManager = (MixpanelManager) component46.lazyBinding67.get();
                    component45.contactImageLoader = (ContactImageLoader) component46.lazyBinding74.get();
                    component45.inputValidator = (InputValidator) component46.lazyBinding114.get();
                }
                return;
            case 24:
                // Single channel creation receives only the seven base fields.
                CreateChannelActivity component47 = (CreateChannelActivity)target;
                if (!component47.injected) {
                    component47.injected = true;
                    ActivityComponentImpl appComponent23 = (ActivityComponentImpl) ((CreateChannelComponent) component47.generatedComponent());
                    AppComponent component48 = appComponent23.appComponent;
                    component47.sessionStore = (SessionStore) component48.sharedPrefsStorage.get();
                    component47.activityPresenterFactory = (NavigatorFactory) appComponent23.provider0.get();
                    component47.viewStateFactory = (ViewStateFactory) appComponent23.provider1.get();
                    component47.repositoryFactory = (RepositoryFactory) appComponent23.provider2.get();
                    component47.themeManager = (ThemeManager) component48.lazyBinding105.get();
                    component47.preferencesStore = component48.createPreferencesStore();
                    component47.mixpanelManager = (MixpanelManager) component48.lazyBinding67.get();
                }
                return;
            case 25:
                // The terms screen stores a second session store reference as termsSessionStore,
                // read from the same sharedPrefsStorage provider as sessionStore.
                AcceptTermsActivity component49 = (AcceptTermsActivity)target;
                if (!component49.injected) {
                    component49.injected = true;
                    ActivityComponentImpl appComponent24 = (ActivityComponentImpl) ((AcceptTermsComponent) component49.generatedComponent());
                    AppComponent component50 = appComponent24.appComponent;
                    component49.sessionStore = (SessionStore) component50.sharedPrefsStorage.get();
                    component49.activityPresenterFactory = (NavigatorFactory) appComponent24.provider0.get();
                    component49.viewStateFactory = (ViewStateFactory) appComponent24.provider1.get();
                    component49.repositoryFactory = (RepositoryFactory) appComponent24.provider2.get();
                    component49.themeManager = (ThemeManager) component50.lazyBinding105.get();
                    component49.preferencesStore = component50.createPreferencesStore();
                    component49.mixpanelManager = (MixpanelManager) component50.lazyBinding67.get();
                    component49.termsSessionStore = (SessionStore) component50.sharedPrefsStorage.get();
                }
                return;
            case 26:
                // Event details stores the base set plus the lazyBinding74 ContactImageLoader.
                EventDetailsActivity component51 = (EventDetailsActivity)target;
                if (!component51.injected) {
                    component51.injected = true;
                    ActivityComponentImpl appComponent25 = (ActivityComponentImpl) ((EventDetailsComponent) component51.generatedComponent());
                    AppComponent component52 = appComponent25.appComponent;
                    component51.sessionStore = (SessionStore) component52.sharedPrefsStorage.get();
                    component51.activityPresenterFactory = (NavigatorFactory) appComponent25.provider0.get();
                    component51.viewStateFactory = (ViewStateFactory) appComponent25.provider1.get();
                    component51.repositoryFactory = (RepositoryFactory) appComponent25.provider2.get();
                    component51.themeManager = (ThemeManager) component52.lazyBinding105.get();
                    component51.preferencesStore = component52.createPreferencesStore();
                    component51.mixpanelManager = (MixpanelManager) component52.lazyBinding67.get();
                    // Resolved but not stored. The event detail activity keeps only the image
                    // loader.
                    WebUrlResolver webUrlResolver0 = (WebUrlResolver) component52.lazyBinding75.get();
                    component51.contactImageLoader = (ContactImageLoader) component52.lazyBinding74.get();
                }
                return;
            case 27:
                // The event list stores the same two extra bindings as case 4. lazyBinding109
                // lands in timelineLogger here, and lazyBinding75 lands in webUrlResolver.
                EventListActivity component53 = (EventListActivity)target;
                if (!component53.injected) {
                    component53.injected = true;
                    ActivityComponentImpl appComponent26 = (ActivityComponentImpl) ((EventListComponent) component53.generatedComponent());
                    AppComponent component54 = appComponent26.appComponent;
                    component53.sessionStore = (SessionStore) component54.sharedPrefsStorage.get();
                    component53.activityPresenterFactory = (NavigatorFactory) appComponent26.provider0.get();
                    component53.viewStateFactory = (ViewStateFactory) appComponent26.provider1.get();
                    component53.repositoryFactory = (RepositoryFactory) appComponent26.provider2.get();
                    component53.themeManager = (ThemeManager) component54.lazyBinding105.get();
                    component53.preferencesStore = component54.createPreferencesStore();
                    component53.mixpanelManager = (MixpanelManager) component54.lazyBinding67.get();
                    component53.webUrlResolver = (WebUrlResolver) component54.lazyBinding75.get();
                    // Cast to ImageLoader, but stored in a field named timelineLogger. The cast
                    // type is what this assignment relies on.
                    component53.timelineLogger = (ImageLoader) component54.lazyBinding109.get();
                }
                return;
            case 28:
                // Feedback cards add one activity-level provider beyond the base set.
                FeedbackCultureCardsActivity component55 = (FeedbackCultureCardsActivity)target;
                if (!component55.injected) {
                    component55.injected = true;
                    ActivityComponentImpl appComponent27 = (ActivityComponentImpl) ((FeedbackCultureCardsComponent) component55.generatedComponent());
                    AppComponent component56 = appComponent27.appComponent;
                    component55.sessionStore = (SessionStore) component56.sharedPrefsStorage.get();
                    component55.activityPresenterFactory = (NavigatorFactory) appComponent27.provider0.get();
                    component55.viewStateFactory = (ViewStateFactory) appComponent27.provider1.get();
                    component55.repositoryFactory = (RepositoryFactory) appComponent27.provider2.get();
                    component55.themeManager = (ThemeManager) component56.lazyBinding105.get();
                    component55.preferencesStore = component56.createPreferencesStore();
                    component55.mixpanelManager = (MixpanelManager) component56.lazyBinding67.get();
                    // provider10, cast to ViewModelFactory, is read only by this branch.
                    component55.viewModelFactory = (ViewModelFactory) appComponent27.provider10.get();
                }
                return;
            default:
                // Reached for every caseId outside 0 to 28. A stray value such as 29 or -1 casts
                // the target to FileDetailsActivity, and that cast throws if the target is any
                // other activity.
                FileDetailsActivity component57 = (FileDetailsActivity)target;
                if (!component57.injected) {
                    component57.injected = true;
                    ActivityComponentImpl appComponent28 = (ActivityComponentImpl) ((FileDetailsComponent) component57.generatedComponent());
                    AppComponent component58 = appComponent28.appComponent;
                    component57.sessionStore = (SessionStore) component58.sharedPrefsStorage.get();
                    component57.activityPresenterFactory = (NavigatorFactory) appComponent28.provider0.get();
                    component57.viewStateFactory = (ViewStateFactory) appComponent28.provider1.get();
                    component57.repositoryFactory = (RepositoryFactory) appComponent28.provider2.get();
                    component57.themeManager = (ThemeManager) component58.lazyBinding105.get();
                    component57.preferencesStore = component58.createPreferencesStore();
                    component57.mixpanelManager = (MixpanelManager) component58.lazyBinding67.get();
                    // File details stores the lazyBinding74 ContactImageLoader as imageLoader.
                    component57.imageLoader = (ContactImageLoader) component58.lazyBinding74.get();
                    FileStore fileStore0 = (FileStore) component58.lazyBinding107.get();
                    // A second reference from sharedPrefsStorage, stored as storageSessionStore
                    // next to sessionStore. This is the last field the branch assigns.
                    component57.storageSessionStore = (SessionStore) component58.sharedPrefsStorage.get();
                }
        }
    }
}
