package app.reactions2

import app.actions.FeatureAccess
import app.content.InvalidationTracker
import app.dashboard.DashboardBaseFragment
import app.di.AppComponent
import app.di.RepositoryFactory
import app.di.ViewStateFactory
import app.persistence.dao.ContactDao
import app.websocket.MimeTypeGuesser
import g6.NavigatorFactory

/**
 * The home screen's timeline tab: the timeline variant (1) of the dashboard fragments, which
 * inflates the timeline layout and injects these fields when it is attached.
 */
class TimelineFragment : DashboardBaseFragment(1) {
    lateinit var activityPresenterFactory: NavigatorFactory
    lateinit var viewStateFactory: ViewStateFactory
    lateinit var repositoryFactory: RepositoryFactory
    lateinit var dependencies: AppComponent
    lateinit var newsRepository: ContactDao
    lateinit var preferencesStore: FeatureAccess
    lateinit var mimeTypeGuesser: MimeTypeGuesser
    lateinit var invalidationTracker: InvalidationTracker
}
