/*
 * Builds a router for a caller's navigator and coroutine context, first constructing its
 * repositories. The feed, page, group, user, blog and message repositories are created anew on
 * every call from providers of the activity component's app component. The event repository, a
 * second group repository, feature access, session store and error handler come from the stored
 * indexed provider's app component. The router therefore receives two group repositories and two
 * coroutine contexts: the caller's and the app component's.
 */
package g6;

import android.content.Context;

import com.quaranix.messenger.android.io.api.CoyoApiInterface;
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase;
import com.google.android.gms.internal.measurement.f1_2;

import app.feed.BlogRepository;
import app.feed.FeedRepository;
import app.feed.PageRepository;

import app.persistence.dao.BlogCache;
import app.persistence.dao.GroupCache;
import app.persistence.dao.UserCache;

import app.content.MembershipCache;
import app.content.MessageRepository;

import app.reactions3.SearchIndex;

public final class RouterFactory {
  public final IndexedProvider component;

  public RouterFactory(IndexedProvider component) {
    this.component = component;
  }

  public final app.actions.Router create(app.actions.Navigator navigator,
      Wd.m_2 coroutineContext) {
    Context context = ((Context) this.component.appComponent.applicationContextModule.e);
    app.continuation.SessionStore sessionStore = (app.continuation.SessionStore) this.component.appComponent.sessionStoreProvider.get();
    app.actions.FeatureAccess featureAccess = this.component.appComponent.featureAccess();
    // Requires the indexed provider to have been built by an ActivityComponentImpl. In that
    // constructor, the activity's app component is the same one the indexed provider was given, so
    // both paths read the same providers.
    ActivityComponentImpl activityComponent = (ActivityComponentImpl) this.component.activityComponent;
    AppComponent activityAppComponent = activityComponent.appComponent;
    // Feed and blog repositories both take providedGroupRepository() from the activity component,
    // not the group repository built two statements below.
    FeedRepository feedRepository = new FeedRepository(
        (CoyoApiInterface) activityAppComponent.apiProvider.get(),
        (Hb.ErrorHandler) activityAppComponent.errorHandlerProvider.get(),
        (app.continuation.SessionStore) activityAppComponent.sessionStoreProvider.get(),
        (app.coroutines.ContentCache) activityAppComponent.contentCacheProvider.get(),
        activityComponent.providedGroupRepository(),
        (app.reactions3.PreferenceStore) activityAppComponent.preferenceStoreProvider.get(),
        activityAppComponent.featureAccess());
    PageRepository pageRepository = new PageRepository(
        (CoyoApiInterface) activityAppComponent.apiProvider.get(),
        (app.continuation.SessionStore) activityAppComponent.sessionStoreProvider.get(),
        (Hb.ErrorHandler) activityAppComponent.errorHandlerProvider.get(),
        (UserCache) activityAppComponent.userCacheProvider.get(),
        (app.persistence.dao.PageCache) activityAppComponent.pageCacheProvider.get(),
        (Wd.m_2) activityAppComponent.coroutineContextProvider.get());
    // A new group repository is built on each call, separate from appGroupRepository, which comes
    // from the app component's groupRepository().
    Pa.GroupRepository groupRepository = new Pa.GroupRepository(
        (CoyoApiInterface) activityAppComponent.apiProvider.get(),
        (GroupCache) activityAppComponent.groupCacheProvider.get(),
        (app.persistence.dao.PageCache) activityAppComponent.pageCacheProvider.get(),
        (app.continuation.SessionStore) activityAppComponent.sessionStoreProvider.get(),
        (Hb.ErrorHandler) activityAppComponent.errorHandlerProvider.get(),
        (Wd.m_2) activityAppComponent.coroutineContextProvider.get(),
        (MembershipCache) activityAppComponent.membershipCacheProvider.get());
    f1_2 userRepository = new f1_2(
        (CoyoApiInterface) activityAppComponent.apiProvider.get(),
        (app.continuation.SessionStore) activityAppComponent.sessionStoreProvider.get());
    // The router gets both group repositories: the one built above as its seventh argument and
    // this one as its ninth.
    Pa.GroupRepository appGroupRepository = this.component.appComponent.groupRepository();
    BlogRepository blogRepository = new BlogRepository(
        (CoyoApiInterface) activityAppComponent.apiProvider.get(),
        (Hb.ErrorHandler) activityAppComponent.errorHandlerProvider.get(),
        (app.continuation.SessionStore) activityAppComponent.sessionStoreProvider.get(),
        (BlogCache) activityAppComponent.blogCacheProvider.get(),
        (app.persistence.dao.ArticleCache) activityAppComponent.articleCacheProvider.get(),
        activityComponent.providedGroupRepository(),
        (Wd.m_2) activityAppComponent.coroutineContextProvider.get(),
        (app.reactions3.PreferenceStore) activityAppComponent.preferenceStoreProvider.get(),
        activityAppComponent.featureAccess(),
        (SearchIndex) activityAppComponent.searchIndexProvider.get());
    // featureAccess() is called again for each repository that needs it, so each one receives
    // whatever that method returns on that call.
    MessageRepository messageRepository = new MessageRepository(
        (CoyoApiInterface) activityAppComponent.apiProvider.get(),
        (app.continuation.SessionStore) activityAppComponent.sessionStoreProvider.get(),
        (Hb.ErrorHandler) activityAppComponent.errorHandlerProvider.get(),
        (CoyoMemoryDatabase) activityAppComponent.memoryDatabaseProvider.get(),
        (app.persistence.dao.MessageCache) activityAppComponent.messageCacheProvider.get(),
        (Wd.m_2) activityAppComponent.coroutineContextProvider.get(),
        activityAppComponent.featureAccess());
    app.feed.EventRepository eventRepository = (app.feed.EventRepository) this.component.appComponent.eventRepositoryProvider.get();
    // Both coroutine contexts have the same type, so swapping coroutineContext and
    // coroutineContext2 in the call below would still compile. The caller's context must stay
    // thirteenth and this one fourteenth.
    Wd.m_2 coroutineContext2 = (Wd.m_2) this.component.appComponent.coroutineContextProvider.get();
    Hb.ErrorHandler errorHandler = (Hb.ErrorHandler) this.component.appComponent.errorHandlerProvider.get();
    // Takes fifteen arguments in a fixed order. The repositories built in this method are
    // referenced nowhere else here.
    return new app.actions.Router(
        context,
        sessionStore,
        navigator,
        featureAccess,
        feedRepository,
        pageRepository,
        groupRepository,
        userRepository,
        appGroupRepository,
        blogRepository,
        messageRepository,
        eventRepository,
        coroutineContext,
        coroutineContext2,
        errorHandler);
  }
}
