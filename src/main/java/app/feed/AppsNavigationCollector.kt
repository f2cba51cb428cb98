/*
 * Loads the apps of a page or community, keeps only those its local navigation lists, tags each
 * with its navigation name, caches them and emits the list as a successful response. Each path
 * that returns normally emits exactly one response, and a failed call or missing body gives an
 * empty list rather than an error.
 */
package app.feed

import app.feed2.FeedType
import com.quaranix.messenger.android.io.model.receive.AppResponse
import kotlinx.coroutines.flow.FlowCollector

class AppsNavigationCollector(
    private val repository: AppRepository,
    private val appId: String,
    private val collector: FlowCollector<retrofit2.Response<List<AppResponse>>>,
    private val filter: FeedType,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val response = repository.apiInterface.getApps(appId, "createPost")
        val results = mutableListOf<AppResponse>()

        // The error status is dropped here, so the collector only ever sees success.
        if (!response.isSuccessful) {
            collector.emit(retrofit2.Response.success(results.toList()))
            return
        }

        val appList = response.body() ?: run {
            collector.emit(retrofit2.Response.success(results.toList()))
            return
        }

        // Keeps the apps in the order of the local navigation, labelled with the navigation name.
        when (filter) {
            FeedType.PAGE_TIMELINE -> {
                val page = repository.pageDao.getById(appId)
                // For navigations A=[x, y] and B=[y] with x and y in appList, results becomes
                // x(A), y(A), y(B): an app appears once per listing, and ids missing from appList
                // are skipped.
                page?.appNavigation?.forEach { navigation ->
                    navigation.apps.forEach { id ->
                        appList.firstOrNull { it.id == id }?.let { app ->
                            results.add(app.copy(navigationName = navigation.name))
                        }
                    }
                }
                repository.appsDao.insertAll(results)
            }
            FeedType.COMMUNITY_TIMELINE -> {
                val community = repository.communityDao.getById(appId)
                // A missing or disabled community leaves results empty and writes nothing to
                // appsDao.
                if (community != null && !community.isDisabled()) {
                    community.appNavigation?.forEach { navigation ->
                        navigation.apps.forEach { id ->
                            appList.firstOrNull { it.id == id }?.let { app ->
                                results.add(app.copy(navigationName = navigation.name))
                            }
                        }
                    }
                    repository.appsDao.insertAll(results)
                }
            }
            else -> Unit
        }

        collector.emit(retrofit2.Response.success(results.toList()))
    }
}
