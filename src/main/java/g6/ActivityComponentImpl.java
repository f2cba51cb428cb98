/*
 * Serves as the dependency component for one activity, standing in for every screen component
 * interface it lists as well as the Hilt activity and fragment-builder entry points. The
 * constructor ties fourteen indexed providers and three helper providers to the shared app
 * component, the retained parent and the owning activity, all wrapped so that nothing is created
 * until first read. Fragment components are built from this instance. View-model lookups go
 * through getHiltInternalFactoryFactory, which pairs a set of class-name keys with a view-model
 * builder made from the app and retained components. After construction, fields are only read,
 * never reassigned.
 */
package g6;

import android.app.Activity;
import android.content.res.Resources;

import app.di.AppComponent;

import com.quaranix.messenger.android.io.api.CoyoApiInterface;
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase;
import com.google.common.collect.ImmutableMap;
import com.quaranix.messenger.android.feature.main.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;

import java.util.Map;

import kotlinx.serialization.json.Json;

/**
 * A single object implements every listed interface, so casting this instance to any of them
 * succeeds. A new screen interface must be added to this list before such a cast can work.
 */
public final class ActivityComponentImpl implements about.AboutComponent,
    terms.AcceptTermsComponent,
    settings.password.BiometricBlockedComponent,
    news.BlogArticlesComponent,
    bookmark.BookmarkComponent,
    app.activity.ChannelAttachmentsComponent,
    app.contacts.ChannelGroupDetailsComponent,
    app.channel.ChannelSingleDetailsComponent,
    app.communities.info.CommunitiesListComponent,
    contactdetails.ContactDetailsComponent,
    contactselector.ContactSelectorComponent,
    createchannel.single.CreateChannelComponent,
    createchannel.group.CreateGroupChannelComponent,
    cybetor.CybeTorComponent,
    documents.DocumentsComponent,
    events.EventDetailsComponent,
    events.EventListComponent,
    feedbackreminder.FeedbackCultureCardsComponent,
    messenger.ui.FileDetailsComponent,
    kudos.FormComponent,
    app.search.GlobalSearchComponent,
    createchannel.groupname.GroupNameComponent,
    home.HomeComponent,
    home.HomepageComponent,
    settings.ui.LanguageComponent,
    launchpad.LaunchpadComponent,
    main.MainComponent,
    app.contacts.ManageGroupChannelContactsComponent,
    app.lambda.NotificationSettingsComponent,
    notifications.NotificationsComponent,
    login.OnBoardingComponent,
    apps.OtherAppsComponent,
    app.page.PageSubscriptionComponent,
    photodetail.PhotoDetailComponent,
    app.onboard.sso.ReceiveSsoCallbackComponent,
    reportitem.ReportComponent,
    app.content.compose.ReportUserComponent,
    app.dispatch3.SearchComponent,
    settings.password.SecurityComponent,
    settings.ui.SettingsComponent,
    shareitem.ShareComponent,
    app.sharereceiver.ShareReceiverComponent,
    app.comments.SubCommentComponent,
    createitem.TimelineCreateComponent,
    details.TimelineDetailsComponent,
    wikis.WikiComponent,
    weblogin.WebLoginEvent,
    app.communities.info.DashboardState,
    dagger.hilt.android.components.ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
  // Handed to every indexed provider, to the fragment component builder and to the view-model
  // builder, and read directly by createResourceLoader.
  public final AppComponent appComponent;
  // The retained component that built this one; here it is used only when the view-model builder
  // is created.
  public final RetainedComponentImpl singletonComponent;
  // Stored as received from the builder, so it is null if activity(...) was never called before
  // build().
  public final Activity owner;
  public final ActivityComponentImpl self = this;
  // Slot n is built from an IndexedProvider with index n, from 0 to 13, so field numbers and
  // indices must stay in step when slots are added or removed.
  public final Provider<Object> provider0;
  public final Provider<Object> provider1;
  public final Provider<Object> provider2;
  public final Provider<Object> provider3;
  public final Provider<Object> provider4;
  public final Provider<Object> provider5;
  public final Provider<Object> provider6;
  public final Provider<Object> provider7;
  public final Provider<Object> provider8;
  public final Provider<Object> provider9;
  public final Provider<Object> provider10;
  public final Provider<Object> provider11;
  public final Provider<Object> provider12;
  public final Provider<Object> provider13;

  public ActivityComponentImpl(AppComponent appComponent, RetainedComponentImpl singletonComponent, Activity owner) {
    this.appComponent = appComponent;
    this.singletonComponent = singletonComponent;
    this.owner = owner;
    // DoubleCheck memoizes each provider: the value is made on the first get() and the same object
    // is returned on later calls for this component's lifetime.
    provider0 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 0, 0));
    provider1 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 1, 0));
    provider2 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 2, 0));
    provider3 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 3, 0));
    provider4 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 4, 0));
    provider5 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 5, 0));
    provider6 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 6, 0));
    provider7 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 7, 0));
    provider8 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 8, 0));
    provider9 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 9, 0));
    provider10 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 10, 0));
    provider11 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 11, 0));
    provider12 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 12, 0));
    provider13 = DoubleCheck.provider(new IndexedProvider(appComponent, this, 13, 0));
    // The cast to MainActivity runs only when this provider is first read. Reading it from a
    // component whose owner is another activity type therefore throws ClassCastException at that
    // moment, not during construction.
    domainHelperProvider = DoubleCheck.provider((Provider<domain.DomainHelper>) () -> new domain.DomainHelper((MainActivity) owner));
    // Both factories are made through their no-argument constructors, at most once per activity
    // component.
    imageLoaderFactoryProvider = DoubleCheck.provider((Provider<app.di.ImageLoaderFactory>) app.di.ImageLoaderFactory::new);
    viewModelProviderFactoryProvider = DoubleCheck.provider((Provider<app.di.ViewModelProviderFactory>) app.di.ViewModelProviderFactory::new);
  }

  /**
   * The factories the post-creating screens keep (CreatePollOrKudosActivity, CreateTimelineItemActivity).
   */
  public final Provider<app.di.ImageLoaderFactory> imageLoaderFactoryProvider;
  public final Provider<app.di.ViewModelProviderFactory> viewModelProviderFactoryProvider;

  /**
   * The launcher's domain step, made once for this activity (only MainActivity reads it).
   */
  public final Provider<domain.DomainHelper> domainHelperProvider;

  // Unlike the memoized providers, this returns a new instance on every call.
  public final device.DeviceHelper createDeviceHelper() {
    return new device.DeviceHelper();
  }

  /**
   * The push-payload reader BiometricBlockedActivity keeps (its firebaseUtils).
   */
  public final app.adapter.ClientConfig createResourceLoader() {
    // Reads the shared-preferences storage on each call and builds a new object around it. The
    // value is cast to the session-store type, so that provider must yield one.
    return new app.adapter.ClientConfig((app.continuation.SessionStore) appComponent.sharedPrefsStorage.get());
  }

  /** The builder of the component that Hilt's FragmentComponentManager makes for this activity's fragments. */
  @Override
  public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
    // Returns a fresh builder on each call, carrying both the app component and this activity
    // component so that fragment graphs can reach either.
    return new app.di.FeedFragmentComponent.Builder(appComponent, this);
  }

  // Rebuilds the whole key map on every call. Every key maps to TRUE, and the map is handed over
  // together with a new view-model component builder.
  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // The builder is sized for the 60 keys entered below; the app graph's view models follow them.
    ImmutableMap.Builder<String, Boolean> keys = ImmutableMap.builderWithExpectedSize(60);
    // The fixed keys and the keys from the loop all share this one value.
    Boolean included = Boolean.TRUE;
    keys.put("h7.g", included);
    keys.put("P7.j", included);
    keys.put("r6.h", included);
    keys.put("M7.e", included);
    keys.put("i7.N", included);
    keys.put("D6.k", included);
    keys.put("A6.u", included);
    keys.put("A6.z", included);
    keys.put("a7.m", included);
    keys.put("z6.b0", included);
    keys.put("i7.F0", included);
    keys.put("G6.u", included);
    keys.put("G6.L", included);
    keys.put("G6.P", included);
    keys.put("H6.G", included);
    keys.put("v6.g", included);
    keys.put("s6.o", included);
    keys.put("P6.m", included);
    keys.put("O6.e", included);
    keys.put("f7.S", included);
    keys.put("q7.q", included);
    keys.put("c7.A", included);
    keys.put("t6.n", included);
    keys.put("Q6.k", included);
    keys.put("Q6.L", included);
    // Keys are class names held as strings. The class-keyed map built below matches a lookup only
    // when the class's runtime name equals the key exactly.
    keys.put("com.quaranix.messenger.android.feature.home.news.FeedsViewModel", included);
    keys.put("T6.r", included);
    keys.put("com.quaranix.messenger.android.feature.apps.form.FormAppViewModel", included);
    keys.put("V6.z", included);
    keys.put("Z6.A", included);
    keys.put("e7.z", included);
    keys.put("q6.g", included);
    keys.put("L7.k", included);
    keys.put("w7.m", included);
    keys.put("A6.K", included);
    keys.put("B6.u", included);
    keys.put("g7.k", included);
    keys.put("i7.o1", included);
    keys.put("r6.r", included);
    keys.put("B7.c", included);
    keys.put("k7.u", included);
    keys.put("D7.P", included);
    keys.put("H7.r", included);
    keys.put("G7.o", included);
    keys.put("I7.n", included);
    keys.put("y7.n", included);
    keys.put("E7.j", included);
    keys.put("t7.g", included);
    keys.put("I6.i", included);
    keys.put("y6.y", included);
    keys.put("K7.C", included);
    keys.put("M7.G", included);
    keys.put("L7.t", included);
    keys.put("u7.m", included);
    keys.put("N7.n", included);
    keys.put("r7.x0", included);
    keys.put("p7.v0", included);
    keys.put("F7.S", included);
    keys.put("x6.x", included);
    keys.put("x6.T", included);
    // The view models that the app graph makes, by their class names.
    for (String key : app.di.ViewModelBindings.getKeys()) {
      keys.put(key, included);
    }
    // Built once per call; a key entered twice (listed above and made by the app graph) is one entry.
    ImmutableMap<String, Boolean> keyMap = keys.buildKeepingLast();
    // Keeps the string keys and converts a Class to its name on each lookup, so no key is resolved
    // to a class up front.
    Map<Class<?>, Boolean> lazyClassKeyMap = LazyClassKeyMap.of(keyMap);
    // The view-model builder gets only the app and retained components; neither this activity
    // component nor its providers are passed to it.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(lazyClassKeyMap, new ViewModelCBuilder(appComponent, singletonComponent));
  }
}
