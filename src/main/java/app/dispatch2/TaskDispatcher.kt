/*
 * Routes many unrelated callbacks through one class. Each interface method reads the integer kind,
 * casts target and payload to the types that branch expects, and runs one small task on them. The
 * tasks include building a camera capture result, merging event metadata into database rows,
 * forwarding media commands, finishing an onboarding login, reacting to STOMP-style socket events,
 * handing completers to asynchronous work, and updating stored events. The only state is the three
 * constructor fields. Callers must pair each kind with the method whose branch handles it, and
 * supply target and payload of the matching types, or the casts throw ClassCastException.
 */
package app.dispatch2

import E.S_2
import E.b0_2
import E.c0
import E.r_2
import E.s_2
import G.D_2
import G.N_2
import G.f0_2
import G.g0_2
import I.q_2
import K.k
import K.m_2
import T.h_2
import a2.i_2
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import app.scroll.DataClassHelper
import app.scroll.PagingDirection
import b5.n_2
import cd.j_2
import com.quaranix.messenger.android.feature.home.stories.ui.creation.CameraActivity
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.network.WebSocketService
import e3.d0_2
import events.ResultEvent
import j4.B_2
import j4.C_2
import j4.H_2
import j4.R0_2
import j4.S0_2
import j4.T_2
import j4.U0
import j4.a1_2
import j4.b1_2
import j4.n0_2
import j4.o0_2
import j4.r0_2
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.v_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.RxConvertKt
import login.AppComponent
import login.LoginStep
import login.OnboardingViewModel
import login.TimelineDatabaseHolder
import service.AppCoroutineContext
import text.TextRelay
import tasks.z_2

/**
 * One callback object for many small tasks; [kind] selects which task runs,
 * [target] and [payload] carry the objects that task works on.
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : id.c_2, db.a, i_2, f0_2, id.a, j_2, b0_2, K.a, b9.a, a9.g_2,
    h3.i_2, B_2, H_2, n0_2 {

    /**
     * Fixes kind at 21, so c adds a completion callback to pending and registers it on camera.
     */
    constructor(request: i0.c_2, camera: D_2, pending: ArrayList<Any?>) : this(21, camera, pending)

    /**
     * Fixes kind at 24, so a sends the single command through controller.c's stub.
     */
    constructor(controller: C_2, command: a1_2) : this(24, controller, command)

    /**
     * Fixes kind at 18, so c runs block on executor with a fresh cancellation flag and returns
     * Unit.
     */
    constructor(executor: Executor, block: ge.a) : this(18, executor, block)

    /**
     * Ignores kind. Reads two integer options from the first capture config and passes both, with
     * the session of the pipeline's current surface request, to build the result. Without a
     * surface request it returns a failure wrapping the not-ready exception.
     */
    override fun apply(o: Any?): z_2 {
        val pipeline = target as h_2
        val captureConfigs = payload as ArrayList<*>
        val node = pipeline.c
        val options = (captureConfigs[0] as N_2).b
        var qualityOption: Any? = 100
        // A lookup of an absent option throws IllegalArgumentException, so the catch leaves the
        // default of 100 in place.
        try {
            qualityOption = options.d(N_2.j)
        } catch (ignored: IllegalArgumentException) {
        }
        val qualityCloseToMax = qualityOption as Int
        val options2 = (captureConfigs[0] as N_2).b
        var closestOption: Any? = 0
        try {
            // Same fallback as above, with a default of 0 for the second option.
            closestOption = options2.d(N_2.i)
        } catch (ignored: IllegalArgumentException) {
        }
        val closestToMax = closestOption as Int
        // Only a non-null surface request lets the capture go ahead.
        val surfaceRequest = (node.i as T.c_2).s
        if (surfaceRequest != null) {
            val session = surfaceRequest.i as P.e_2
            return k.f(v_2.m(r0_2(qualityCloseToMax, closestToMax, session)))
        }
        val exception = Exception("Failed to take picture: pipeline is not ready.")
        return m_2(exception, 1)
    }

    /**
     * Collects up to config.b channel rows, first for the state's own priority and then from each
     * other priority. It then joins their event_metadata rows and returns the same list with each
     * channel rebuilt to carry its metadata.
     */
    override fun apply_2(o: Any?): Any {
        val store = target as a9.i_2
        val state = payload as T8.i_2
        val database = o as SQLiteDatabase
        val config = store.I
        val chatChannels = store.G(database, state, config.b)
        // Example: config.b = 10 and the first query returns 7 rows, so the next priority is asked
        // for 3. Once the list holds 10, remaining is 0 and the loop breaks.
        for (priority in Q8.d_2.values()) {
            // The state's own priority was already queried above, so it is skipped here.
            if (priority != state.c) {
                val remaining = config.b - chatChannels.size
                if (remaining <= 0) {
                    break
                }
                chatChannels.addAll(store.G(database, state.b(priority), remaining))
            }
        }

        // Groups name/value pairs by event id, so one query can serve every channel.
        val channelsMetaBuilder: HashMap<Long, MutableSet<a9.h_2>> = HashMap()

        val metaSelectionBuilder = StringBuilder("event_id IN (")

        // Builds the id list with commas only between entries. For example, ids 4, 9 and 12 give
        // "event_id IN (4,9,12)".
        for (i in 0 until chatChannels.size) {
            metaSelectionBuilder.append((chatChannels.get(i) as a9.b_2).a)
            if (i < chatChannels.size - 1) {
                metaSelectionBuilder.append(',')
            }
        }
        metaSelectionBuilder.append(')')
        val metaCursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"),
            metaSelectionBuilder.toString(), null, null, null, null
        )
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (metaCursor.moveToNext()) {
                val chId = metaCursor.getLong(0)
                // The first row seen for an id creates its set, and later rows for that id add to
                // it.
                var channelMetas = channelsMetaBuilder.get(chId)
                if (channelMetas == null) {
                    channelMetas = HashSet()
                    channelsMetaBuilder.put(chId, channelMetas)
                }
                channelMetas.add(
                    a9.h_2(
                        metaCursor.getString(1),
                        metaCursor.getString(2)
                    )
                )
            }
        } finally {
            metaCursor.close()
        }

        // A list iterator lets each channel be replaced in place with set, keeping the order of
        // the returned list.
        val chChIter = chatChannels.listIterator()
        while (chChIter.hasNext()) {
            val ch = chChIter.next() as a9.b_2
            val chId = ch.a
            // Channels with no metadata rows stay as they were.
            if (!channelsMetaBuilder.containsKey(chId)) {
                continue
            }
            // Starts from ch.c, adds every stored pair, then replaces the channel with one keeping
            // chId and ch.b but carrying the rebuilt value.
            val builder = ch.c.c()
            for (h in channelsMetaBuilder[chId]!!) {
                builder.a(h.a, h.b)
            }

            chChIter.set(
                a9.b_2(
                    chId, ch.b, builder.b()
                )
            )
        }

        return chatChannels
    }

    @Throws(RemoteException::class)
    override fun a(m_: j4.m_2, i: Int) {
        when (kind) {
            24 -> {
                val controller = target as C_2
                val command = payload as a1_2
                m_.u0(controller.c, i, command.b(), Bundle.EMPTY)
            }
            25 -> {
                val controller = target as C_2
                val items = payload as List<*>
                val controllerStub = controller.c
                val builder = sa.I_2.o()
                // Each item is converted with the same true argument, and input order is kept in
                // the built list.
                for (index in 0 until items.size) {
                    builder.a((items[index] as e3.G_2).c(true))
                }
                val list = builder.f()
                m_.Y0(controllerStub, i, e3.f_2(list), true)
            }
            else -> {
                val controller = target as C_2
                val item = payload as e3.G_2
                m_.H(controller.c, i, item.c(true), true)
            }
        }
    }

    /**
     * Kind 1 completes a username login on the onboarding view model. Any other kind handles a
     * socket lifecycle event, chosen by its ordinal.
     */
    override fun accept(o: Any?) {
        when (kind) {
            1 -> {
                val viewModel = target as OnboardingViewModel
                val username = payload as String
                val sessionStore = viewModel.sessionStore
                val loginStep = viewModel.loginStep
                val value = username.toString()
                // Stores the username and sets sso_login to false before the background launch and
                // the step decision below.
                sessionStore.preferences.E("username", "").n0(value)
                val preferences = sessionStore.preferences
                preferences.w("sso_login", false).n0(false)
                androidx.lifecycle.n0_2.l(viewModel).launch(block = AppComponent(viewModel, null))
                // Loading is switched off before the next step is chosen.
                viewModel.loading.i(false)
                // An enforced password change takes priority: the session, account and refresh
                // work are not started, and the step becomes ENFORCE_PASSWORD_CHANGE.
                if (sessionStore.isPasswordChangeEnforced()) {
                    loginStep.i(LoginStep.ENFORCE_PASSWORD_CHANGE)
                } else {
                    // Otherwise the session, account initialisation and data refresh start, and
                    // ResultEvent(8) is launched through the socket service before navigation.
                    viewModel.sessionStarter.start()
                    viewModel.accountInitializer.initialize()
                    viewModel.dataRefresher.refresh()
                    val socketService = viewModel.socketService
                    val result = ResultEvent(8)
                    socketService.launch(block = AppCoroutineContext(socketService, result, null))
                    // Terms-of-use agreement is shown only when the feature is enabled and
                    // agreement is still needed. In every other case navigation goes to HOME.
                    if (sessionStore.isTermsOfUseEnabled() && sessionStore.needsTermsOfUseAgreement()) {
                        loginStep.i(LoginStep.AGREE_TOU)
                    } else {
                        viewModel.navigation.i(TimelineDatabaseHolder.HOME)
                    }
                }
            }
            else -> {
                val client = target as Hh.e_2
                val headers = payload as List<Ih.c_2>?
                val event = o as Ih.b_2
                val heartBeat = client.k
                // Ordinal 0 sends a CONNECT frame, 1 handles a plain close and 2 handles an error
                // close. Other ordinals do nothing.
                when (event.a_2.ordinal) {
                    0 -> {
                        // The version and heart-beat headers come first and caller headers are
                        // appended after them. A null header list adds nothing.
                        val connectHeaders = ArrayList<Ih.c_2>()
                        connectHeaders.add(Ih.c_2("accept-version", "1.1,1.2"))
                        connectHeaders.add(Ih.c_2("heart-beat", DataClassHelper.concat(StringBuilder(), ",0", heartBeat.c)))
                        if (headers != null) {
                            connectHeaders.addAll(headers)
                        }
                        val sending = client.a_2.y0(Ih.d_2("CONNECT", null, connectHeaders).a())
                        // Once the send completes, kind 8 of this class runs and publishes the
                        // open event to client.i.
                        val onOpen = TaskDispatcher(8, client, event)
                        sending.b(md.f_2(onOpen))
                    }
                    1 -> {
                        Log.d("e", "Socket closed")
                        client.a()
                    }
                    2 -> {
                        Log.d("e", "Socket closed with error")
                        // On an error close the event is passed to client.i, while a plain close
                        // calls client.a() instead.
                        client.i.onNext(event)
                    }
                }
            }
        }
    }

    /**
     * Chooses YUV only when both request.c.a() and j_.d are true, and DEFAULT otherwise.
     */
    override fun b(j_: E.j_2) {
        val processor = target as P.e_2
        val request = payload as c0
        val format: R.f_2 = if (request.c.a() && j_.d) {
            R.f_2.YUV
        } else {
            R.f_2.DEFAULT
        }
        val renderer = processor.e
        R.i_2.d(renderer.I as AtomicBoolean, true)
        R.i_2.c(renderer.L as Thread)
        // Enum values can be compared by identity, so an unchanged format skips the reassignment
        // and the call to w.
        if (renderer.q0 as R.f_2 !== format) {
            renderer.q0 = format
            renderer.w(renderer.D)
        }
    }

    /**
     * Each branch hands completer to asynchronous work and returns a label. Kind 18 is the
     * exception and returns Unit.
     */
    override fun c(completer: a2.h_2): Any {
        when (kind) {
            3 -> {
                val cameraX = target as s_2
                val activity = payload as CameraActivity
                val executor = cameraX.d
                // The start time is read before scheduling and passed into the queued task.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor.execute(r_2(cameraX, activity, executor, 1, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            5 -> {
                val request = target as c0
                (payload as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            13 -> {
                val provider = target as X.e_2
                val cameraX = payload as s_2
                // Builds the whole initialisation chain on provider.c while holding provider.a's
                // lock.
                synchronized(provider.a) {
                    val chain = K.d_2.a(provider.c)
                    val initTask = PagingDirection(cameraX, 20)
                    val function = V6.j_2(initTask, 5)
                    val executor = q_2.i()
                    val future = k.j(chain, function, executor)
                    k.a(future, G0.q_2(13, completer, cameraX), q_2.i())
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            17 -> {
                val executor = target as Executor
                val worker = payload as l5.s_2
                val cancelled = AtomicBoolean(false)
                // The callback built from the flag is registered with the completer before the
                // work is queued. The queued task receives the same flag, completer and worker.
                completer.a(b5.r_2(cancelled, 0), n_2.INSTANCE)
                executor.execute(B.f_2(18, cancelled, completer, worker))
                return "setForegroundAsync"
            }
            18 -> {
                val executor = target as Executor
                val block = payload as ge.a
                val cancelled = AtomicBoolean(false)
                // Same pattern as kind 17, using code 1 for the flag callback and running block
                // instead of a worker.
                completer.a(b5.r_2(cancelled, 1), n_2.INSTANCE)
                executor.execute(B.f_2(cancelled, completer, block))
                return Unit
            }
            21 -> {
                val camera = target as D_2
                val pending = payload as ArrayList<Any?>
                val callback = i0.b_2(completer, camera)
                // The callback is added to pending before it is registered on camera, so the list
                // already holds it when camera receives it.
                pending.add(callback)
                camera.j(q_2.i(), callback)
                return "waitForCaptureResult"
            }
            else -> {
                // Reached for every kind not matched above.
                val view = target as i0.s_2
                val surface = payload as Surface
                U.e_2.q("TextureViewImpl", "Surface set on Preview.")
                view.h.b(surface, q_2.i(), P.r_2(completer, 5))
                return "provideSurface[request=" + view.h + " surface=" + surface + "]"
            }
        }
    }

    override fun execute(): Any? {
        when (kind) {
            14 -> {
                val helper = target as Z8.i_2
                val ids = payload as Iterable<*>
                val store = helper.c as a9.i_2
                // With no ids the statement would end in an empty IN clause, so the delete is
                // skipped entirely.
                if (ids.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + a9.i_2.r0(ids)
                    store.g().compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                val helper = target as Z8.i_2
                // Each entry pairs a String key with an Int count. The count is widened to Long
                // and recorded under INVALID_PAYLOD for that key.
                for (entry in (payload as HashMap<*, *>).entries) {
                    val store = helper.i
                    val count = (entry.value as Int).toLong()
                    val key = entry.key as String
                    (store as a9.i_2).p0(count, W8.c_2.INVALID_PAYLOD, key)
                }
                return null
            }
        }
    }

    override fun f(controller: C_2) {
        // Kind 27 merges new info and options into the controller. Any other kind compares track
        // data and notifies listeners of what changed.
        when (kind) {
            27 -> {
                var info = target as U0
                var options = payload as S0_2
                if (controller.k()) {
                    val pendingInfo = controller.A
                    // A pending pair left by an earlier call is merged with the new pair first, so
                    // deferred updates are combined rather than replaced.
                    if (pendingInfo != null) {
                        val pendingOptions = controller.B
                        if (pendingOptions != null) {
                            val pair = R0_2.h(pendingInfo, pendingOptions, info, options, controller.v)
                            info = pair.first as U0
                            options = pair.second as S0_2
                        }
                    }
                    // The pending pair is always cleared, then stored again only while
                    // controller.j is non-empty. In that case the update is deferred instead of
                    // applied.
                    controller.A = null
                    controller.B = null
                    if (!controller.j.isEmpty()) {
                        controller.A = info
                        controller.B = options
                    } else {
                        val oldInfo = controller.m
                        val merged = R0_2.h(oldInfo, S0_2.c, info, options, controller.v).first as U0
                        controller.m = merged
                        // Each change value is non-null only when its part differs. For example,
                        // if old and new info have equal d and e, positionChange is null;
                        // otherwise it is merged.f.
                        val positionChange: Int? =
                            if (oldInfo.d.equals(info.d) && oldInfo.e.equals(info.e)) null else merged.f
                        val itemChange: Int? = if (!Objects.equals(oldInfo.j(), merged.j())) merged.b else null
                        val listChange: Int? = if (!oldInfo.j.equals(merged.j)) merged.k else null
                        val oldState = oldInfo.u
                        val newState = merged.u
                        // The state argument is newState when u or t changed, and null otherwise.
                        controller.o(
                            oldInfo, merged, listChange,
                            if (oldState != newState || oldInfo.t != merged.t) newState else null,
                            positionChange, itemChange
                        )
                    }
                }
            }
            else -> {
                // Handle change of metadata and/or tracks information.
                val currentTrackSelections = target as b1_2
                val currentTracks = payload as e3.Q_2
                val listeners = controller.a_2

                // Does nothing while controller.k() is false.
                if (!controller.k()) {
                    return
                }

                val trackSelectionsEqual: Boolean =
                    Objects.equals(controller.t, currentTracks)

                val trackInfosEqual: Boolean =
                    Objects.equals(controller.s, currentTrackSelections)

                // If both stored values already equal the incoming ones, nothing is recomputed or
                // notified.
                if (trackSelectionsEqual && trackInfosEqual) {
                    return  // Nothing has changed.
                }

                controller.s = currentTrackSelections

                val metadataChanged: Boolean
                // Metadata is recomputed only when currentTracks differs from controller.t. It
                // counts as changed only when the new value is unequal to the previous one.
                if (!trackSelectionsEqual) {
                    controller.t = currentTracks

                    val previousMetadata = controller.v
                    controller.v =
                        C_2.a(
                            currentTracks, controller.u
                        )
                    metadataChanged = !controller.v.equals(
                        previousMetadata
                    )
                } else {
                    metadataChanged = false
                }

                val trackSelectionsChanged: Boolean
                val trackInfosChanged: Boolean
                // q and r are rebuilt when selections differ or metadata changed. r is computed
                // from the new q, so q must be assigned first.
                if (trackInfosEqual && !metadataChanged) {
                    trackSelectionsChanged = false
                    trackInfosChanged = false
                } else {
                    val trackSelections = controller.q
                    val trackInfos = controller.r

                    controller.q = C_2.r(
                        controller.p, controller.o, currentTrackSelections,
                        controller.v, controller.C
                    )
                    controller.r = C_2.q(
                        controller.q, controller.o, controller.C, currentTrackSelections,
                        controller.v
                    )

                    trackSelectionsChanged = !controller.q.equals(
                        trackSelections
                    )
                    trackInfosChanged = !controller.r.equals(
                        trackInfos
                    )
                }

                // Notifications follow a fixed order: metadata first, then the new selections,
                // then the looper check, then the update built with 27.
                if (metadataChanged) {
                    controller.h.f(
                        13, j4.u_2(
                            controller, 6
                        )
                    )
                }

                if (!trackInfosEqual) {
                    listeners.e(
                        e3.B_2(controller, currentTrackSelections)
                    )
                }

                if (trackInfosChanged) {
                    // Passes whether the current thread's looper is the one held by listeners.K.
                    h3.b_2.g(Looper.myLooper() == listeners.K.looper)
                }

                if (trackSelectionsChanged) {
                    listeners.e(
                        e3.B_2(controller, 27)
                    )
                }
            }
        }
    }

    /**
     * Removes the first timeline window whose media id equals item.e. An empty id, or command 17
     * being unavailable, logs and returns with no change.
     */
    override fun g(caller: T_2) {
        val stub = target as o0_2
        val item = payload as k4.u_2
        val mediaId = item.e
        if (TextUtils.isEmpty(mediaId)) {
            h3.a.m("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null")
            return
        }
        val t = stub.g.t
        if (!t.t(17)) {
            h3.a.m(
                "MediaSessionLegacyStub",
                "Can't remove item by ID without COMMAND_GET_TIMELINE being available"
            )
            return
        }
        val timeline = t.y()
        val window = d0_2()
        // Scans from index 0 and stops at the first match, so with duplicate ids only the earliest
        // window is removed. No match leaves the timeline unchanged.
        for (i in 0 until timeline.o()) {
            if (TextUtils.equals(timeline.m(i, window, 0L).c.a, mediaId)) {
                t.h0(i)
                return
            }
        }
    }

    override fun h(emitter: rd.f_2) {
        RxConvertKt.a(target as Wd.m_2, payload as Flow<*>, emitter)
    }

    /**
     * Delivers the event to first and then second. If first throws, second never receives it.
     */
    override fun i(event: db.b_2) {
        val first = target as db.a
        val second = payload as db.a
        first.i(event)
        second.i(event)
    }

    /**
     * Calls R on the incoming object with the stored item and reason; reason may be null.
     */
    override fun invoke(o: Any?) {
        val item = target as e3.G_2
        val reason = payload as Int?
        (o as e3.T_2).R(item, reason)
    }

    override fun j(source: g0_2) {
        // Both branches subscribe target to payload and differ only in the type target is cast to.
        when (kind) {
            4 -> {
                val observer = target as S_2
                val observable = payload as f0_2
                observable.j(observer)
            }
            else -> {
                val observer = target as k5.c_2
                val observable = payload as f0_2
                observable.j(observer)
            }
        }
    }

    /**
     * Kind 8 publishes the open event queued by accept, kind 19 posts a one-element response list
     * to channel updates, and any other kind submits payload text to the relay's sink.
     */
    override fun run() {
        when (kind) {
            8 -> {
                val client = target as Hh.e_2
                val event = payload as Ih.b_2
                Log.d("e", "Publish open")
                client.i.onNext(event)
            }
            19 -> {
                val service = target as WebSocketService
                val response = payload as ChannelResponse
                service.channelUpdates().j(listOf(response))
            }
            else -> {
                (target as TextRelay).sink.submit(payload as String)
            }
        }
    }
}
