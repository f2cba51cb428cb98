package g6;

import A0.b0_2;

import android.content.res.Resources;

import com.quaranix.messenger.android.io.api.CoyoApiInterface;
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase;
import com.google.android.gms.internal.measurement.f1_2;

import kotlinx.serialization.json.Json;

/**
 * Activity-scoped component that serves as the injector for every listed activity and screen and
 * hands out providers tied to this activity.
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
    mc.a,
    nc.g_2,
    nc.k,
    dagger.hilt.internal.GeneratedComponent {
  public final AppComponent appComponent;
  public final RetainedComponentImpl singletonComponent;
  public final ja.e_2 owner;
  /**
   * Reference to this same instance, kept as its own field.
   */
  public final ActivityComponentImpl self = this;
  public final qc.c_2 provider0;
  public final qc.c_2 provider1;
  public final qc.c_2 provider2;
  public final qc.c_2 provider3;
  public final qc.c_2 provider4;
  public final qc.c_2 provider5;
  public final qc.c_2 provider6;
  public final qc.c_2 provider7;
  public final qc.c_2 provider8;
  public final qc.c_2 provider9;
  public final qc.c_2 provider10;
  public final qc.c_2 provider11;
  public final qc.c_2 provider12;
  public final qc.c_2 provider13;

  /**
   * Every indexed provider is created here, once per activity component, so the providers live
   * exactly as long as this activity component.
   */
  public ActivityComponentImpl(AppComponent appComponent, RetainedComponentImpl singletonComponent, ja.e_2 owner) {
    this.appComponent = appComponent;
    this.singletonComponent = singletonComponent;
    this.owner = owner;
    // Index 0 through 13 picks the binding each IndexedProvider yields; the wrapper from qc.d_2.a
    // is kept in the field instead of the raw provider.
    provider0 = qc.d_2.a(new IndexedProvider(appComponent, this, 0, 0));
    provider1 = qc.d_2.a(new IndexedProvider(appComponent, this, 1, 0));
    provider2 = qc.d_2.a(new IndexedProvider(appComponent, this, 2, 0));
    provider3 = qc.d_2.a(new IndexedProvider(appComponent, this, 3, 0));
    provider4 = qc.d_2.a(new IndexedProvider(appComponent, this, 4, 0));
    provider5 = qc.d_2.a(new IndexedProvider(appComponent, this, 5, 0));
    provider6 = qc.d_2.a(new IndexedProvider(appComponent, this, 6, 0));
    provider7 = qc.d_2.a(new IndexedProvider(appComponent, this, 7, 0));
    provider8 = qc.d_2.a(new IndexedProvider(appComponent, this, 8, 0));
    provider9 = qc.d_2.a(new IndexedProvider(appComponent, this, 9, 0));
    provider10 = qc.d_2.a(new IndexedProvider(appComponent, this, 10, 0));
    provider11 = qc.d_2.a(new IndexedProvider(appComponent, this, 11, 0));
    provider12 = qc.d_2.a(new IndexedProvider(appComponent, this, 12, 0));
    provider13 = qc.d_2.a(new IndexedProvider(appComponent, this, 13, 0));
  }

  /**
   * Returns a new SharedDataRepository on every call; callers in one graph do not share an
   * instance.
   */
  public final kb.SharedDataRepository providedGroupRepository() {
    return new kb.SharedDataRepository((CoyoApiInterface) appComponent.apiProvider.get(), (app.continuation.SessionStore) appComponent.sessionStoreProvider.get(), (CoyoMemoryDatabase) appComponent.memoryDatabaseProvider.get(), (Hb.ErrorHandler) appComponent.errorHandlerProvider.get());}

  /**
   * Each call builds a new ResourceParser from the app's JSON, session store and resources.
   */
  public final app.adapter.ResourceParser providedNavigator() {
    return new app.adapter.ResourceParser((Json) appComponent.jsonProvider.get(), (app.continuation.SessionStore) appComponent.sessionStoreProvider.get(), (Resources) appComponent.resourcesProvider.get());}

  /**
   * Builds the view-model factory from a set of view-model class keys and a creator bound to the
   * app and retained components.
   */
  public final f1_2 viewModelFactory() {
    // Checks the expected size before the builder is sized to 60; the keys entered below add up to
    // 60.
    sa.q_2.d(60, "expectedSize");
    b0_2 keys = new b0_2(60);
    // Every key maps to TRUE, so the map works as a membership set of class names.
    Boolean included = Boolean.TRUE;
    keys.t("h7.g", included);
    keys.t("P7.j", included);
    keys.t("r6.h", included);
    keys.t("M7.e", included);
    keys.t("i7.N", included);
    keys.t("D6.k", included);
    keys.t("A6.u", included);
    keys.t("A6.z", included);
    keys.t("a7.m", included);
    keys.t("z6.b0", included);
    keys.t("i7.F0", included);
    keys.t("G6.u", included);
    keys.t("G6.L", included);
    keys.t("G6.P", included);
    keys.t("H6.G", included);
    keys.t("v6.g", included);
    keys.t("s6.o", included);
    keys.t("P6.m", included);
    keys.t("O6.e", included);
    keys.t("f7.S", included);
    keys.t("q7.q", included);
    keys.t("c7.A", included);
    keys.t("t6.n", included);
    keys.t("Q6.k", included);
    keys.t("Q6.L", included);
    // Some keys are full class names and others are short ones; matching is by the exact string
    // entered.
    keys.t("com.quaranix.messenger.android.feature.home.news.FeedsViewModel", included);
    keys.t("T6.r", included);
    keys.t("com.quaranix.messenger.android.feature.apps.form.FormAppViewModel", included);
    keys.t("V6.z", included);
    keys.t("Z6.A", included);
    keys.t("e7.z", included);
    keys.t("q6.g", included);
    keys.t("L7.k", included);
    keys.t("w7.m", included);
    keys.t("A6.K", included);
    keys.t("B6.u", included);
    keys.t("g7.k", included);
    keys.t("i7.o1", included);
    keys.t("r6.r", included);
    keys.t("B7.c", included);
    keys.t("k7.u", included);
    keys.t("D7.P", included);
    keys.t("H7.r", included);
    keys.t("G7.o", included);
    keys.t("I7.n", included);
    keys.t("y7.n", included);
    keys.t("E7.j", included);
    keys.t("t7.g", included);
    keys.t("I6.i", included);
    keys.t("y6.y", included);
    keys.t("K7.C", included);
    keys.t("M7.G", included);
    keys.t("L7.t", included);
    keys.t("u7.m", included);
    keys.t("N7.n", included);
    keys.t("r7.x0", included);
    keys.t("p7.v0", included);
    keys.t("F7.S", included);
    keys.t("x6.x", included);
    keys.t("x6.T", included);
    // Built once per call; a key entered twice collapses to one entry or is rejected, depending on
    // the builder.
    sa.K_2 keyMap = keys.g();
    qc.b_2 LazyClassKeyMap = new qc.b_2(keyMap);
    // The key map and a creator holding the app and retained components are wrapped into one
    // factory object.
    return new f1_2(24, LazyClassKeyMap, new f1_2(19, appComponent, singletonComponent));
  }
}
