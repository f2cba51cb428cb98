/*
 * Gives the homepage its API access. refresh builds a RefreshAttempt on this repository and runs
 * it through BaseRequest.execute; any Exception it throws goes to the ErrorHandler instead of out
 * to the caller. fetchSender loads one sender with the fields "manage,createFile", or returns null
 * if the response is not successful. The class is its own CoroutineScope: the given context plus
 * its own job.
 */
package app.feed

import app.errors.ErrorHandler
import app.network.BaseRequest
import app.persistence.dao.HomepageDao
import app.persistence.dao.LatestBlogArticleDao
import app.persistence.dao.PageDao
import app.persistence.dao.WidgetDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class HomepageRepository(
	val coyoApiInterface: CoyoApiInterface,
	val errorHandler: ErrorHandler,
	val homepageDao: HomepageDao,
	widgetDao: WidgetDao,
	latestBlogArticleDao: LatestBlogArticleDao,
	videoPreviewDataDao: PageDao,
	val coroutineCtx: CoroutineContext
) : CoroutineScope {

	/**
	 * Being a SupervisorJob, a failing child coroutine of this scope does not cancel its siblings.
	 */
	val job: CompletableJob = SupervisorJob()
	override val coroutineContext: CoroutineContext
		get() = coroutineCtx + job

	/**
	 * Refresh network data
	 */
	suspend fun refresh() {
		try {
			BaseRequest.execute(RefreshAttempt(this))
		} catch (exception: Exception) {
			errorHandler.handle(exception)
		}
	}

	suspend fun fetchSender(senderId: String): SenderItemResponse? {
		val response = coyoApiInterface.getSenderById(id = senderId, fields = "manage,createFile")
		return if (response.isSuccessful) response.body() else null
	}
}
