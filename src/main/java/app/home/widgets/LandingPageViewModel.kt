/*
 * Loads the landing-page widgets for the homepage id kept in the saved state and publishes the
 * outcome as a Result through landingPageResult. Each load turns the repository's flow into
 * LiveData and attaches it to widgetsMediator for a single emission. It then maps the response's
 * widget models into Widget entries, or into an error, and posts that to resultMediator. Alongside
 * this, a coroutine on viewModelScope registers features and loads translations, and posts an
 * error to the same resultMediator if either step throws. Loading runs once unless forced. The
 * widget source only receives data while landingPageResult has an active observer.
 */
package app.home.widgets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.content.AnalyticsRepository
import app.content.TranslationsRepository
import app.actions.FeatureAccess
import app.feed.HomepageRepository
import app.reactions3.AppRepository
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope over the injected context. The one launch in loadLandingPage uses
 * viewModelScope, so that coroutine is cancelled when the ViewModel is cleared.
 */
class LandingPageViewModel(
    private val widgetRepository: AppRepository,
    private val coroutineCtx: CoroutineContext,
    private val translationsRepository: TranslationsRepository,
    private val featureManager: FeatureAccess,
    private val analyticsEventRepository: AnalyticsRepository,
    private val homepageRepository: HomepageRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), CoroutineScope {

    /**
     * Null when the saved state has no "homepageId" entry. In that case loadLandingPage skips the
     * widget request but still runs the feature and translation step, and an error from that step
     * carries an empty id.
     */
    private val homepageId = savedStateHandle.get<String?>("homepageId")
    private val job: CompletableJob = Job()

    private val loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Holds the source of each widget load until its first value arrives. It is itself a source of
     * resultMediator, and that link is what gets those sources observed.
     */
    private val widgetsMediator: MediatorLiveData<ApiResponse<List<WidgetModel>>> =
        MediatorLiveData()
    /**
     * Backs landingPageResult. Both the widget observer and the launched coroutine write to it
     * with postValue, so observers get whichever value is posted last; values posted before the
     * main thread runs are replaced by the later one.
     */
    private val resultMediator: MediatorLiveData<Result<ArrayList<Widget>>> = MediatorLiveData()

    /** The widgets of the last load, or its error; observing it keeps the widgets mediator, so each load's source, active. */
    val landingPageResult: LiveData<Result<ArrayList<Widget>>> = resultMediator.apply { addSource(widgetsMediator) {} }

    /**
     * Both must hold a value for an empty widget response to be ignored instead of reported; see
     * the first branch of the when in loadLandingPage.
     */
    private val statusLiveData = MutableLiveData<EGameStatus>()
    private val eventLiveData = MutableLiveData<EGameEvent>()

    /**
     * Combines the injected context with job, so cancelling job cancels every coroutine launched
     * in this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job

    /**
     * Set as soon as a load is started, not when it finishes. A non-forced call made while a load
     * is running, or after a failed load, therefore does nothing.
     */
    private var hasLoaded = false
    private val createdAtMillis = System.currentTimeMillis()

    /**
     * With force set to true, a load runs even if one was already started, and force is also
     * passed on to loadWidgets.
     */
    fun loadLandingPage(force: Boolean) {
        if (force || !hasLoaded) {
            homepageId?.let {
                // loadWidgets returns a Flow, and asLiveData collects it only while widgetsSource
                // is observed, which requires an observer on landingPageResult. Each emission is a
                // pair whose first part is the ApiResponse.
                val widgetsSource = widgetRepository.loadWidgets(it, "landing-page", "landing-page", force).asLiveData()
                // The observer removes its own source on the first value, so each load handles one
                // emission and drops any later ones from the same flow. A forced reload adds a
                // new, separate source.
                widgetsMediator.addSource(widgetsSource) { pair ->
                    widgetsMediator.removeSource(widgetsSource)
                    val widgetsResponse = pair.first
                    when {
                        // When status and event are both set, an empty or missing body posts
                        // nothing, and the previous result stays in place.
                        statusLiveData.value != null &&
                                eventLiveData.value != null &&
                                (widgetsResponse.body == null ||
                                        widgetsResponse.body!!.isEmpty()) -> {
                        }

                        // Reached for an empty body when the first branch does not match. A failed
                        // meta becomes an error built from the error keys and the message; a
                        // successful meta becomes an empty list.
                        widgetsResponse.body.isNullOrEmpty() -> {
                            if (!widgetsResponse.meta.success) {
                                resultMediator.postValue(
                                    Result.Error(
                                        LoadLandingPageException(
                                            homepageId,
                                            Exception(
                                                "widget service responded with error: " + hashSetOf(
                                                    widgetsResponse.meta.errorKeys,
                                                ) + ", " + widgetsResponse.meta.message,
                                            ),
                                        )
                                    )
                                )
                            } else {
                                resultMediator.postValue(Result.Success(arrayListOf()))
                            }
                        }

                        else -> {
                            // Maps widget models in response order, and one model can yield zero,
                            // one or several entries. For example, a campaign, a broadcast with
                            // three items of which two pass shouldBePresent, and a group with no
                            // present entry give [Campaign, Broadcast, Broadcast]. Null titles of
                            // campaigns and templates become an empty string.
                            with(widgetsResponse.body!!) {
                                resultMediator.postValue(Result.Success(arrayListOf<Widget>().apply {
                                    this@with.forEach { widget ->
                                        when (widget) {
                                            is CampaignWidgetModel -> add(
                                                Widget.Campaign(
                                                    id = widget.id,
                                                    title = widget.title ?: "",
                                                    translationKey = widget
                                                        .translationKey,
                                                    requirements = widget.requirements,
                                                    trigger = widget.trigger,
                                                    deruletingMode = widget.deruletingMode,
                                                    sortOrder = widget.sortOrder,
                                                    platform = widget.platform,
                                                    responseAction = widget.responseAction,
                                                    reportingService = widget.reportingService,
                                                    activeFrom = widget.activeFrom,
                                                    validUntil = widget.validUntil,
                                                    abTestRatio = widget.abTestRatio,
                                                    sequentialOrder = widget.sequentialOrder,
                                                    status = widget.status,
                                                    details = widget.details,
                                                ),
                                            )

                                            is BroadcastWidgetModel -> addAll(
                                                widget.items.filter {
                                                    // Only items that pass shouldBePresent are shown.
                                                    // Each one becomes its own Broadcast and shares the
                                                    // widget's title.
                                                    it.shouldBePresent()
                                                }.mapNotNull {
                                                    // An item whose Broadcast construction throws is
                                                    // dropped, rather than failing the whole list.
                                                    runCatching {
                                                        Widget.Broadcast(widget.title ?: "", it)
                                                    }.getOrNull()
                                                },
                                            )

                                            is WidgetModelGroup -> {
                                                // Uses the first present group. That group supplies
                                                // the id, version, details and status; the other
                                                // fields come from the group widget.
                                                val activeTemplateWidget = widget
                                                    .groups
                                                    .filter {
                                                        it.shouldBePresent()
                                                    }.firstOrNull()
                                                // A group with no present entry adds nothing to the
                                                // list.
                                                if (activeTemplateWidget != null) {
                                                    add(
                                                        Widget.TemplateGroup(
                                                            id = activeTemplateWidget.id,
                                                            title = widget.title,
                                                            translationKey = widget
                                                                .translationKey,
                                                            requirements = widget.requirements,
                                                            trigger = widget.trigger,
                                                            deruletingMode = widget
                                                                .deruletingMode,
                                                            sortOrder = widget.sortOrder,
                                                            platform = widget.platform,
                                                            version = activeTemplateWidget
                                                                .version,
                                                            activeFrom = widget.activeFrom,
                                                            validUntil = widget.validUntil,
                                                            abTestRatio = widget.abTestRatio,
                                                            sequentialOrder = widget
                                                                .sequentialOrder,
                                                            details = activeTemplateWidget
                                                                .details,
                                                            status = activeTemplateWidget
                                                                .status,
                                                        ),
                                                    )
                                                }
                                            }

                                            else -> add(
                                                Widget.Template(
                                                    id = widget.id,
                                                    title = widget.title ?: "",
                                                    translationKey = widget.translationKey,
                                                    requirements = widget.requirements,
                                                    trigger = widget.trigger,
                                                    deruletingMode = widget.deruletingMode,
                                                    sortOrder = widget.sortOrder,
                                                    platform = widget.platform,
                                                    version = widget.version,
                                                    activeFrom = widget.activeFrom,
                                                    validUntil = widget.validUntil,
                                                    abTestRatio = widget.abTestRatio,
                                                    sequentialOrder = widget.sequentialOrder,
                                                    details = widget.details,
                                                    status = widget.status,
                                                ),
                                            )
                                        }
                                    }
                                }))
                            }
                        }
                    }
                }
            }
            // Registers features first and then loads translations. loadingState becomes true only
            // if both steps succeed.
            viewModelScope.launch {
                try {
                    featureManager.register()
                    translationsRepository.loadTranslations()
                    loadingState.postValue(true)
                } catch (e: Exception) {
                    // Any exception from either step replaces the result with an error, using an
                    // empty id when homepageId is null.
                    resultMediator.postValue(
                        Result.Error(LoadLandingPageException(homepageId.orEmpty(), e))
                    )
                }
            }
            hasLoaded = true
        }
    }
}
