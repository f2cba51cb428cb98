/*
 * Routes one two-argument call to one of nineteen bodies, chosen by the integer kind fixed at
 * construction and applied to a single captured object. Some kinds are plain click or update
 * handlers: they cast both arguments and forward them to a callback or coroutine on the captured
 * object. The others are composable bodies that take a Composer and a flags Int, and each of those
 * either runs its screen or calls skipToGroupEnd. Those bodies cache their callbacks in the
 * composer's remembered slots, so the order of rememberedValue reads inside a kind has to stay the
 * same on every composition.
 */
package app.ui.lambdas

import app.dispatch3.LambdaAction
import android.app.DatePickerDialog
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.activity.AttachmentAdapter
import bundles.BundleReader
import cache.ImageCache
import callbacks.ActivityCallback
import colors.ColorResources
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.contactdetails.report.ReportUserActivity
import com.quaranix.messenger.android.feature.events.EventListActivity
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.EventStatus
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import com.quaranix.messenger.android.io.persistence.data.Event
import composables.ComposableContent
import composables.ComposableLambdaFactory
import databinding.LoginBinding
import app.dispatch.LambdaDispatcher
import events.EventDetailsCallback
import events.EventDetailsFragment
import events.EventListContent
import events.EventListViewModel
import events.EventPagingSourceFactory
import events.LoadEventDetails
import events.LoadEventStatus
import events.UpdateEventStatus
import flows.FlowOperator
import font.FontWeightValue
import graphics.ColorConstants
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt
import kotlinx.coroutines.launch
import layout.Arrangements
import layout.RowPolicies
import layout.Spacers
import material.IconComposables
import material.TextComposables
import material.ThemeLocals
import material.ThemeValues
import mediator.EventRemoteMediator
import node.NodeSetters
import login.OnBoardingLoginFragment
import paging.PageConfig
import paging.PageFlowFactory
import paging.PagingCache
import paging.SourceFactoryLoader
import pagingui.PagingItemsCollector
import photos.PhotoDetailHost
import preview.ImagePreviewHost
import reactions.BaseReactionsMethodsInit
import reactions.ReactionBackendHost
import report.ReportUserState
import report.ReportUserViewModel
import repository.CommentableRepository
import resources.PainterResources
import runtime.ComposableLambdas
import runtime.ComposeState
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ReadableState
import app.event.ui.EventScreens
import app.search.GlobalSearchHandler
import search.SearchCallback
import app.search.SearchFragment
import shared.SharedComposables
import app.content.ResourceStringProvider
import strings.ResourceStrings
import text.TextStyleSpec
import theme.AppThemes
import timeline.TimelineCreateScreens
import app.form2.TimelineCreateViewModel
import toggles.ExpandToggle
import ui.Alignments
import ui.ModifierMaterializer
import ui.ModifierRoot
import units.TextUnits
import views.ViewAnimUtils
import wiring.WiringComponent

// Shared implementation of several two-argument callbacks; [kind] selects the body that runs.
class ComposeLambdaDispatcher : (Any?, Any?) -> Any? {

    /**
     * Selects the branch in invoke; any value outside 0 to 18, negative ones included, falls into
     * the last branch, which treats captured as an ImagePreviewHost.
     */
    @JvmField
    val kind: Int

    /**
     * The single receiver every branch casts to its own expected type; a kind paired with an
     * object of the wrong type fails with a ClassCastException at the first cast in invoke.
     */
    @JvmField
    val captured: Any?

    constructor(arity: Int, kind: Int, captured: Any?) {
        // Only kind and captured are stored, so two dispatchers built with the same kind and
        // captured value behave the same whatever arity was passed.
        this.kind = kind
        this.captured = captured
    }

    /**
     * Same as the three-argument form, with the captured object given first and no arity.
     */
    constructor(captured: Any?, kind: Int) {
        this.kind = kind
        this.captured = captured
    }

    constructor(binding: LoginBinding, fragment: OnBoardingLoginFragment) {
        // The kind is always 2, so invoke runs the login error branch against this binding; the
        // fragment argument is not stored.
        this.kind = 2
        this.captured = binding
    }

    /**
     * Both arguments are cast without checks, so the caller must pass the types the selected kind
     * expects; composable kinds expect a Composer and an Int, and the rest expect branch-specific
     * values.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val emptyModifier = ModifierRoot.INSTANCE
        // Sentinel returned by rememberedValue for a slot that has not been written yet; comparing
        // by identity with it tells a first composition apart from a stored callback.
        val empty = ComposerCompanion.EMPTY
        return when (kind) {
            0 -> {
                val builder = captured as UrlBuilder
                // p1 is the parameter name and p2 its values; each value in the list is appended
                // under that name, so an empty list adds nothing.
                val key = p1 as String
                val values = p2 as List<String>
                builder.parameters.appendAll(key, values)
                Unit
            }
            1 -> {
                val photoAdapter = captured as AttachmentAdapter
                // The image list and position arrive in the order list then position, but the
                // gallery callback takes position first, so the call swaps them.
                val images = p1 as List<*>
                val position = p2 as Int
                photoAdapter.onClickPhotoGallery.invoke(position, images)
                Unit
            }
            2 -> {
                val binding = captured as LoginBinding
                val visible = p1 as Boolean
                val messageRes = p2 as Int
                val errorView = binding.loginErrorTextView
                // Visibility follows the flag on every call, even when messageRes is 0.
                errorView.visibility = ViewAnimUtils.toVisibility(visible)
                // A messageRes of 0 means no new text, so the view keeps whatever text it had and
                // focus is not moved; for example visible=true with messageRes=0 only shows the
                // old message.
                if (messageRes != 0) {
                    errorView.setText(messageRes)
                    // Focus moves and the error is announced only when the view is being shown
                    // with a new message; hiding it with a nonzero id still updates the text
                    // silently.
                    if (visible) {
                        errorView.requestFocus()
                        // TYPE_VIEW_ACCESSIBILITY_FOCUSED
                        errorView.sendAccessibilityEvent(32768)
                        errorView.announceForAccessibility(errorView.text)
                    }
                }
                Unit
            }
            3 -> {
                val collector = captured as SafeCollector<*>
                // Unlike the other branches, this one returns the call's result rather than Unit.
                SafeCollector_commonKt.a(collector, p1 as Int, p2 as CoroutineContext.Element)
            }
            4 -> {
                val activity = captured as ReportUserActivity
                val composer = p1 as Composer
                val flags = p2 as Int
                // Only the low two bits of flags matter here; for flags=2 the second argument is
                // false, for flags=0, 1 or 3 it is true, and when shouldExecute returns false the
                // group is skipped whole.
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    // Reading the delegate's value resolves the activity's view model at
                    // composition time.
                    val viewModel = activity.viewModelDelegate.value as ReportUserViewModel
                    val changed = composer.changedInstance(activity)
                    var onClose = composer.rememberedValue()
                    // The close callback is rebuilt only when a different activity instance is
                    // passed or the slot is still empty, so recompositions with the same activity
                    // reuse the stored object.
                    if (changed || onClose === empty) {
                        onClose = ActivityCallback(activity, 18)
                        composer.updateRememberedValue(onClose)
                    }
                    SharedComposables.ReportUserScreen(viewModel, onClose as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val state = captured as ReadableState
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    // Reads the current ReportUserState on every execution, so the composer tracks
                    // the state read and a later change to the user re-runs this body; the text is
                    // styled with the theme's bodyLarge.
                    TextComposables.Text(
                        (state.value as ReportUserState).user.displayName, null, 0L, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, (composer.consume(ThemeLocals.typography) as ThemeValues).bodyLarge,
                        composer, 0, 0, 65534
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val fragment = captured as EventDetailsFragment
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    // On API 33 and later the event is read through BundleReader; older versions
                    // use the untyped getSerializable under the key event_details; a missing
                    // arguments bundle yields null either way.
                    val event: Event? = if (Build.VERSION.SDK_INT >= 33) {
                        val arguments = fragment.arguments
                        if (arguments != null) BundleReader.readEventDetails(arguments) as Event? else null
                    } else {
                        fragment.arguments?.getSerializable("event_details") as Event?
                    }
                    // The two branches open replace groups with different keys, so switching
                    // between having an event and not having one replaces the group's content
                    // rather than reusing its slots.
                    if (event == null) {
                        composer.startReplaceGroup(1032050602)
                    } else {
                        composer.startReplaceGroup(1032050603)
                        val detailsViewModel = fragment.viewModel
                        // Each time this branch executes with an event, two coroutines are
                        // launched in the view model's scope: one loads the event details, the
                        // other loads the status for the event's id.
                        detailsViewModel.viewModelScope.launch(
                            block = LoadEventDetails(event, detailsViewModel, null) as suspend CoroutineScope.() -> Unit
                        )
                        val statusViewModel = fragment.viewModel
                        val eventId = event.id
                        statusViewModel.viewModelScope.launch(
                            block = LoadEventStatus(statusViewModel, eventId, null) as suspend CoroutineScope.() -> Unit
                        )
                        // Each remembered callback reads its own slot in a fixed order (back,
                        // edit, report, status update, event action); keeping that order is what
                        // lets each one find its own value on recomposition.
                        val changed = composer.changedInstance(fragment)
                        var onBack = composer.rememberedValue()
                        if (changed || onBack === empty) {
                            onBack = EventDetailsCallback(fragment, 0)
                            composer.updateRememberedValue(onBack)
                        }
                        // collectAsState is called between the callback slots, so it also occupies
                        // a fixed position in that order.
                        val collectAsState = ComposableLambdas.collectAsState(fragment.viewModel.state, composer, 0)
                        val changed2 = composer.changedInstance(fragment)
                        var onEdit = composer.rememberedValue()
                        if (changed2 || onEdit === empty) {
                            onEdit = EventDetailsCallback(fragment, 1)
                            composer.updateRememberedValue(onEdit)
                        }
                        val changed3 = composer.changedInstance(fragment)
                        var onReportEvent = composer.rememberedValue()
                        if (changed3 || onReportEvent === empty) {
                            onReportEvent = EventDetailsCallback(fragment, 2)
                            composer.updateRememberedValue(onReportEvent)
                        }
                        val showEditEvent = fragment.viewModel.eventPermissions.canEditEvents()
                        // Participants and invitees are observed with an empty list as the initial
                        // value, so the screen gets empty lists until the sources emit.
                        val participants = SharedComposables.observeAsState(
                            fragment.viewModel.participants, emptyList<Any>(), composer, 48
                        )
                        val invitees = SharedComposables.observeAsState(
                            fragment.viewModel.invitees, emptyList<Any>(), composer, 48
                        )
                        val changed4 = composer.changedInstance(fragment)
                        var onUpdateEventStatus = composer.rememberedValue()
                        if (changed4 || onUpdateEventStatus === empty) {
                            onUpdateEventStatus = LambdaAction(fragment, 12)
                            composer.updateRememberedValue(onUpdateEventStatus)
                        }
                        // The non-short-circuiting or makes both change checks run every time;
                        // with a short-circuiting or, a changed fragment would skip changed(event)
                        // and shift the slots read after it.
                        val changed5 = composer.changedInstance(fragment) or composer.changed(event)
                        var onEventAction = composer.rememberedValue()
                        if (changed5 || onEventAction === empty) {
                            // Keyed on both fragment and event, so opening a different event
                            // rebuilds this action with the new event captured.
                            onEventAction = LambdaDispatcher(26, fragment, event)
                            composer.updateRememberedValue(onEventAction)
                        }
                        EventScreens.EventDetails(
                            event, onBack as () -> Unit, collectAsState, onEdit as () -> Unit,
                            onReportEvent as () -> Unit, showEditEvent, participants, invitees,
                            onUpdateEventStatus as (Any?) -> Unit, onEventAction as (Any?) -> Unit, composer, 0
                        )
                    }
                    // Closes whichever replace group was started above, so the null and non-null
                    // paths stay balanced.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            7 -> {
                val activity = captured as EventListActivity
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    // Builds three paging pipelines that differ only in the source-factory index
                    // (0, 1, 2) and the status passed to the remote mediator (ALL, PENDING,
                    // ATTENDING), each with the same PageConfig arguments.
                    val allViewModel: EventListViewModel = activity.viewModel
                    val allRepository: CommentableRepository = allViewModel.repository
                    val allFactory = EventPagingSourceFactory(allRepository, 0)
                    val allConfig = PageConfig(20, 0, false, 0, 0, 62)
                    val allMediator = EventRemoteMediator(
                        allRepository.api as CoyoApiInterface, allRepository.database as CoyoMemoryDatabase,
                        EventStatus.ALL
                    )
                    // The pager flow is cached in the view model, and the cached flow is what gets
                    // collected as paging items in composition.
                    val allFlow = PagingCache.cachedIn(
                        PageFlowFactory(SourceFactoryLoader(allFactory, null), allConfig, allMediator).flow,
                        allViewModel
                    )
                    // Collection happens in a fixed order (all, pending, attending), which keeps
                    // each collector in the same composer position on every pass.
                    val allEvents = PagingItemsCollector.collect(FlowOperator(allFlow, 1), composer)
                    val pendingViewModel: EventListViewModel = activity.viewModel
                    val pendingRepository: CommentableRepository = pendingViewModel.repository
                    val pendingFactory = EventPagingSourceFactory(pendingRepository, 1)
                    val pendingConfig = PageConfig(20, 0, false, 0, 0, 62)
                    val pendingMediator = EventRemoteMediator(
                        pendingRepository.api as CoyoApiInterface, pendingRepository.database as CoyoMemoryDatabase,
                        EventStatus.PENDING
                    )
                    val pendingFlow = PagingCache.cachedIn(
                        PageFlowFactory(SourceFactoryLoader(pendingFactory, null), pendingConfig, pendingMediator).flow,
                        pendingViewModel
                    )
                    val pendingEvents = PagingItemsCollector.collect(FlowOperator(pendingFlow, 1), composer)
                    val attendingViewModel: EventListViewModel = activity.viewModel
                    val attendingRepository: CommentableRepository = attendingViewModel.repository
                    val attendingFactory = EventPagingSourceFactory(attendingRepository, 2)
                    val attendingConfig = PageConfig(20, 0, false, 0, 0, 62)
                    val attendingMediator = EventRemoteMediator(
                        attendingRepository.api as CoyoApiInterface,
                        attendingRepository.database as CoyoMemoryDatabase,
                        EventStatus.ATTENDING
                    )
                    val attendingFlow = PagingCache.cachedIn(
                        PageFlowFactory(SourceFactoryLoader(attendingFactory, null), attendingConfig, attendingMediator).flow,
                        attendingViewModel
                    )
                    val attendingEvents = PagingItemsCollector.collect(FlowOperator(attendingFlow, 1), composer)
                    val collectAsState = ComposableLambdas.collectAsState(activity.viewModel.state, composer, 0)
                    // A missing extra counts as false, so the invite list flag is off unless the
                    // launching intent set it.
                    val booleanExtra = activity.intent.getBooleanExtra("showEventsInviteList", false)
                    // The collected lists, the view-model state and the flag are captured into one
                    // remembered content lambda that AppTheme renders.
                    AppThemes.AppTheme(
                        false,
                        ComposableLambdaFactory.rememberLambda(
                            1738829088,
                            EventListContent(
                                activity, allEvents, pendingEvents, attendingEvents, booleanExtra, collectAsState
                            ),
                            composer
                        ),
                        composer, 48
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val viewModel = captured as EventListViewModel
                val status = p1 as EventStatus
                // A null event makes this a no-op; otherwise the status update runs as a coroutine
                // in the view model's scope and this call returns at once.
                val event = p2 as Event?
                if (event != null) {
                    viewModel.viewModelScope.launch(
                        block = UpdateEventStatus(viewModel, event, status, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                Unit
            }
            9 -> {
                val fragment = captured as SearchFragment
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    val searchTerm = fragment.viewModel.searchTerm
                    // The search term's current value is the initial state, so the first frame
                    // shows the term immediately instead of waiting for an emission.
                    val searchTermState = SharedComposables.observeAsState(searchTerm, searchTerm.value, composer, 0)
                    val imageUrlFormatter = fragment.imageUrlFormatter
                    // Both result flows are collected and their current values cast to List on
                    // every pass.
                    val userResults =
                        ComposableLambdas.collectAsState(fragment.viewModel.userResults, composer, 0).value as List<*>
                    val groupResults =
                        ComposableLambdas.collectAsState(fragment.viewModel.groupResults, composer, 0).value as List<*>
                    // Five callbacks are remembered in a fixed slot order, each keyed on the
                    // fragment instance: show more users, user click, show more groups, group
                    // click, search action.
                    val changed = composer.changedInstance(fragment)
                    var onShowMoreUsers = composer.rememberedValue()
                    if (changed || onShowMoreUsers === empty) {
                        onShowMoreUsers = SearchCallback(fragment, 0)
                        composer.updateRememberedValue(onShowMoreUsers)
                    }
                    val changed2 = composer.changedInstance(fragment)
                    var onUserClick = composer.rememberedValue()
                    if (changed2 || onUserClick === empty) {
                        onUserClick = GlobalSearchHandler(fragment, 0)
                        composer.updateRememberedValue(onUserClick)
                    }
                    val changed3 = composer.changedInstance(fragment)
                    var onShowMoreGroups = composer.rememberedValue()
                    if (changed3 || onShowMoreGroups === empty) {
                        onShowMoreGroups = SearchCallback(fragment, 1)
                        composer.updateRememberedValue(onShowMoreGroups)
                    }
                    val changed4 = composer.changedInstance(fragment)
                    var onGroupClick = composer.rememberedValue()
                    if (changed4 || onGroupClick === empty) {
                        onGroupClick = GlobalSearchHandler(fragment, 1)
                        composer.updateRememberedValue(onGroupClick)
                    }
                    val changed5 = composer.changedInstance(fragment)
                    var onSearchAction = composer.rememberedValue()
                    if (changed5 || onSearchAction === empty) {
                        onSearchAction = SearchCallback(fragment, 2)
                        composer.updateRememberedValue(onSearchAction)
                    }
                    // All collected values and remembered callbacks are handed over in a single
                    // call along with the URL formatter and the term state.
                    kotlin.jvm.internal.v_2.d(
                        userResults, onShowMoreUsers as () -> Unit, onUserClick as (Any?) -> Unit, groupResults,
                        onShowMoreGroups as () -> Unit, onGroupClick as (Any?) -> Unit, onSearchAction as () -> Unit,
                        imageUrlFormatter, searchTermState, composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val content = captured as ComposableContent
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    // Forwards with flags 0, so the wrapped content gets no information about
                    // which of its inputs changed.
                    content.invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val viewModel = captured as TimelineCreateViewModel
                val composer = p1 as Composer
                // The flags value is only cast, never read; this branch neither checks
                // shouldExecute nor calls skipToGroupEnd, and always passes updateChangedFlags(1)
                // on.
                p2 as Int
                TimelineCreateScreens.Screen(viewModel, composer, ComposableLambdas.updateChangedFlags(1))
                Unit
            }
            12 -> {
                val component = captured as WiringComponent
                val composer = p1 as Composer
                // As in kind 11, the flags are ignored and the content always runs with
                // updateChangedFlags(1).
                p2 as Int
                ImageCache.Content(component, composer, ComposableLambdas.updateChangedFlags(1))
                Unit
            }
            13 -> {
                val detailHost = captured as PhotoDetailHost
                // Same argument swap as kind 1: the list arrives first but the host is called with
                // position first.
                val images = p1 as List<*>
                val position = p2 as Int
                detailHost.invoke(position, images)
                Unit
            }
            14 -> {
                val host = captured as BaseReactionsMethodsInit
                val images = p1 as List<*>
                val position = p2 as Int
                // Kinds 14 and 15 differ only in the captured host type; both forward position
                // then list to onReactionSelected.
                host.onReactionSelected.invoke(position, images)
                Unit
            }
            15 -> {
                val host = captured as ReactionBackendHost
                val images = p1 as List<*>
                val position = p2 as Int
                host.onReactionSelected.invoke(position, images)
                Unit
            }
            16 -> {
                val stringProvider = captured as ResourceStringProvider
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    // Emits a row node by hand: it sets up the measure policy, then starts or
                    // reuses a node, sets its properties, adds the children, and closes the node.
                    val verticalAlignment = Alignments.centerVertically
                    val horizontalArrangement = Arrangements.start
                    // The same 8f value goes to the row modifier and to the spacer between icon
                    // and text.
                    val spacing = 8f
                    val rowModifier = androidx.compose.foundation.layout.a.i(emptyModifier, spacing)
                    // The measure policy combines start arrangement with vertical centering.
                    val measurePolicy = RowPolicies.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val nodeFactory = NodeSetters.nodeFactory
                    composer.startReusableNode()
                    // A fresh node is created only while the composer is inserting; on
                    // recomposition the existing node is reused and only its properties are set
                    // again.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposableLambdas.setNodeProperty(composer, NodeSetters.setMeasurePolicy, measurePolicy)
                    ComposableLambdas.setNodeProperty(composer, NodeSetters.setLocals, locals)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    // The compound key hash is written when the node is new or when the stored
                    // value differs from the current one, so unchanged recompositions skip the
                    // update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        unnamed.CompositeKeyUpdater.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposableLambdas.setNodeProperty(composer, NodeSetters.setModifier, materialized)
                    // A 24f size is applied to the poll icon, drawn with the default tint; that
                    // same tint is then passed to the text.
                    val painter = PainterResources.painter(R.drawable.ic_poll, composer, 6)
                    val tint = ColorConstants.defaultColor
                    IconComposables.Icon(
                        painter, "Poll Icon", androidx.compose.foundation.layout.c_2.g(emptyModifier, 24f), tint,
                        composer, 3504, 0
                    )
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.j(emptyModifier, spacing))
                    // Passing an empty array means the resource string is used with no format
                    // arguments.
                    val text = (stringProvider as ResourceStrings).getString(R.string.ih_create_poll_indicator, arrayOf<Any>())
                    // The theme's titleSmall style is copied with a color resource, a 15sp font
                    // size, a 20sp line height and weight 400 applied over it.
                    val baseStyle = (composer.consume(ThemeLocals.typography) as ThemeValues).titleSmall
                    val fontSize = TextUnits.sp(15)
                    val lineHeight = TextUnits.sp(20)
                    val fontWeight = FontWeightValue(400)
                    TextComposables.Text(
                        text, null, tint, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        TextStyleSpec.copy(
                            baseStyle, ColorResources.color(2131099752, composer), fontSize, fontWeight, 0L,
                            lineHeight, null, 16646136
                        ),
                        composer, 384, 0, 65530
                    )
                    // Closes the node opened by startReusableNode; this call has to pair with it
                    // or the composer's group structure breaks.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val dialog = captured as DatePickerDialog
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    val painter = PainterResources.painter(R.drawable.ic_calendar, composer, 6)
                    val modifier = androidx.compose.foundation.layout.c_2.g(emptyModifier, 24f)
                    // The click callback is remembered per dialog instance, so a different
                    // DatePickerDialog gets a new callback on the next pass.
                    val changed = composer.changedInstance(dialog)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === empty) {
                        onClick = androidx.lifecycle.i_2(dialog, 28)
                        composer.updateRememberedValue(onClick)
                    }
                    // The callback is attached through the icon's modifier, which makes the 24f
                    // calendar icon the click target.
                    IconComposables.Icon(
                        painter, "Select Date",
                        androidx.compose.foundation.a.e(modifier, false, null, onClick as () -> Unit, 7), 0L,
                        composer, 48, 8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            18 -> {
                val expanded = captured as ComposeState
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, flags and 3 != 2)) {
                    val painter = PainterResources.painter(R.drawable.ic_arrow_up, composer, 6)
                    // Unlike the other branches, this slot is not keyed on the captured state: the
                    // toggle is built once on first composition and reused afterwards.
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = ExpandToggle(expanded, 6)
                        composer.updateRememberedValue(onClick)
                    }
                    IconComposables.Icon(
                        painter, "Expand",
                        androidx.compose.foundation.a.e(emptyModifier, false, null, onClick as () -> Unit, 7), 0L,
                        composer, 48, 8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Reached for every kind not matched above; like kinds 1 and 13, it swaps the list
                // and position arguments when calling onImagesClicked.
                val previewHost = captured as ImagePreviewHost
                val images = p1 as List<*>
                val position = p2 as Int
                previewHost.onImagesClicked.invoke(position, images)
                Unit
            }
        }
    }
}
