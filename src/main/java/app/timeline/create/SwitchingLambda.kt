/*
 * A single callback whose behaviour is chosen by kind, while target holds the object that the
 * branch acts on. Each branch casts both target and argument to the types it expects, so a
 * mismatched pair throws ClassCastException. The branches set text and hints, add lists to view
 * model state, send WebSocket events to coroutines, install HTTP client plugins, register modules
 * and JSON conversion, bind statement arguments, mark channels read, and show an options sheet.
 * Kind 26 creates a kind 27 instance that holds the request parameters and maps the response.
 * Kinds without a case of their own, such as 5 and 24, fall to the options branch.
 */
package app.timeline.create

import timber.log.Timber
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import app.applist.AppListFragment
import app.applist.AppListViewModel
import app.persistence.schema.AudioMessage
import app.form.Authenticator
import app.camera.ViewUtils
import app.channel2.HttpMethod
import app.channel2.ItemOption
import app.channel2.OptionsBottomSheet
import app.comments.subscribe.PraiseDetailFragment
import app.content.ContentFragment
import app.data.SendChannelRead
import app.data.ServiceFactory
import app.databinding.DetailBinding
import app.databinding.FormBinding
import app.di4.AppModule
import app.di4.CommonModule
import app.di4.DefaultModules
import app.di4.MainModule
import app.di4.PlatformModule
import app.di4.SharedModules
import app.home.HomeListener
import app.rx.FunctionWrapper
import app.serialization.ConfigLambda
import shareitem.ShareItemViewModel
import app.likes.ObserverWrapper
import app.util.ViewAnimUtils
import app.weblogin.callback.ResourceLabel
import app.websocket.TaskHandler
import app.wiki.WikiViewModel2
import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.TimelineLikeWebSocketResponse.ItemReportedResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.TimelinePollWebSocketResponse.Updated
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.PLUGIN_INSTALLED_LIST
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import java.io.Closeable
import java.io.IOException
import java.util.Arrays
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class SwitchingLambda(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(v1: Any?): Any? {
        when (kind) {
            0 -> {
                val hint = v1 as String?
                val binding = target as FormBinding
                binding.input.apply { this.hint = hint }
                return Unit
            }

            1 -> {
                // A null list is ignored. Otherwise the items are appended to the existing apps,
                // not replacing them, and then notifyUpdate runs.
                val list = v1 as List<Nothing>?
                if (list == null) return Unit
                val state = (target as AppListFragment).viewModelDelegate.value as AppListViewModel
                state.apps.addAll(list)
                state.notifyUpdate()
                return Unit
            }

            2 -> {
                val response = v1 as WebSocketMessage?
                val self = target as PraiseDetailFragment
                // Each event is handled in a coroutine launched in the view model's scope, so this
                // callback returns at once. An ItemReportedResponse with null content is dropped
                // without a log entry.
                when (response) {
                    is ItemReportedResponse ->
                        response.content?.let { detail ->
                            val vm = self.viewModel
                            vm.scope.launch { vm.onItemReported(detail) }
                        }
                    is Updated ->
                        response.content.let { options ->
                            val vm = self.viewModel
                            vm.scope.launch { vm.onPollUpdated(options) }
                        }
                    else -> Timber.d("webSocketEvents: Unexpected WebSocket event")
                }
                return Unit
            }

            3 -> {
                // The IOException is only cast and never read, so the flag is set for a null
                // argument as well.
                v1 as IOException?
                (target as s5.e_2).Z = true
                return Unit
            }

            4 -> {
                val result = v1 as String?
                if (result == null) return Unit
                target as ContentFragment
                // When V() yields null, nothing is observed. Otherwise that value and result go to
                // a HomeListener that observes the labels built below.
                val host = target.V() ?: return Unit
                ViewUtils
                    .labelsFor(
                        target.viewModel.translations,
                        ResourceLabel(arrayOf(), 0),
                        ResourceLabel(arrayOf(), 0),
                        ResourceLabel(arrayOf(), 2131952656),
                        ResourceLabel(arrayOf(), 0),
                    )
                    .observe(target.e0(), ObserverWrapper(22, HomeListener(host, result, 2)))
                return Unit
            }

            6 -> {
                // Only a non-null throwable leads to the cancel. A null argument leaves target.e
                // running.
                v1 as Throwable?
                if (v1 != null) (target as tc.b_2).e.cancel()
                return Unit
            }

            7 -> {
                @Suppress("UNCHECKED_CAST")
                target as HttpClientPlugin<Any, Any>
                val client = v1 as tc.b_2
                // The map of installed plugins is created the first time a plugin is installed and
                // is shared by every later plugin. The configuration is looked up by plugin key,
                // and the !! throws when none was registered. The order is prepare, then install,
                // then record.
                val installedPlugins = client.X.computeIfAbsent(PLUGIN_INSTALLED_LIST, ServiceFactory(29))

                @Suppress("UNCHECKED_CAST")
                val config = client.Z.b[target.key]!! as Function1<Any, Unit>
                val instance = target.prepare(config)
                target.install(instance, client)
                installedPlugins.put(target.key, instance)
                return Unit
            }

            8 -> {
                // The cause is ignored: the target is closed whether the argument is null or not.
                val cause = v1 as Throwable?
                (target as Closeable).close()
                return Unit
            }

            9 -> {
                val text = v1 as String
                val state = target as ShareItemViewModel
                // Text longer than 500 characters leaves the draft unchanged. For example, exactly
                // 500 characters is accepted, while 501 is ignored.
                if (text.length <= 500) state.draft.value = text
                return Unit
            }

            10 -> {
                val builder = v1 as ah.a
                (target as TaskHandler)(builder)
                return Unit
            }

            11 -> {
                val builder = v1 as ah.a
                // The modules are given in a fixed order, and only afterwards is the nested
                // function run, so its setup sees every module already registered.
                val app = target as SwitchingLambda
                builder.a(
                    listOf(
                        MainModule.module,
                        AppModule.module,
                    ) + CommonModule.module + SharedModules.module + DefaultModules.module +
                        DefaultModules.extraModule + SharedModules.extraModule + PlatformModule.module,
                )
                app(builder)
                return Unit
            }

            12 -> {
                val authenticator = target as Authenticator
                val builder = v1 as Yf.B_2
                builder.h = authenticator
                return Unit
            }

            13 -> {
                val converter = v1 as ContentNegotiationConfig
                val json = target as Json
                converter.register(Cc.e_2.a, Kc.j_2(json), ConfigLambda(1))
                return Unit
            }

            14 -> {
                v1 as I4.a
                // The argument is only cast. The branch returns whatever call() produces.
                return (target as k5.r_2).call()
            }

            15 -> {
                val db = v1 as J4.a
                (target as D.e_2).g = db
                return Unit
            }

            16 -> {
                val config = v1 as w4.b_2
                return (target as w4.C_2).h(config)
            }

            17 -> {
                val statement = v1 as I4.c_2
                val tracker = target as w4.J_2
                // Binds positions 1 through S inclusive, and position 0 is never read. M[index]
                // picks the source array and setter, and codes outside 1 to 5 bind nothing. For
                // example, with S = 2, M[1] = 2 and M[2] = 4, the calls are e(1, D[1]) and then
                // p(2, K[2]). When S is below 1, nothing is bound.
                val argCount = tracker.S
                if (argCount >= 1) {
                    var index = 1
                    while (true) {
                        when (tracker.M[index]) {
                            1 -> statement.h(index)
                            2 -> statement.e(index, tracker.D[index])
                            3 -> statement.c(index, tracker.I[index])
                            4 -> {
                                val s = tracker.K[index]
                                    ?: throw IllegalArgumentException("Required value was null.")
                                statement.p(index, s)
                            }
                            5 -> {
                                val b = tracker.L[index]
                                    ?: throw IllegalArgumentException("Required value was null.")
                                statement.f(index, b)
                            }
                        }
                        // The check comes after the bind so that the last position, argCount, is
                        // included.
                        if (index == argCount) break
                        index += 1
                    }
                }
                return Unit
            }

            18 -> {
                val list = v1 as q4.D1_2<*>
                val self = target as WikiViewModel2
                // The refresh runs in a coroutine, and the same list is returned so it passes
                // through unchanged.
                self.launch { self.refreshCommentable(list) }
                return list
            }

            19 -> {
                val value = v1 as String?
                (target as TextView).setText(value)
                return Unit
            }

            20 -> {
                val value = v1 as String?
                ((target as DetailBinding).titleView).setText(value)
                return Unit
            }

            21 -> {
                val builder = v1 as Yf.B_2
                builder.a(target as Yf.x_2)
                return Unit
            }

            22 -> {
                v1 as Throwable?
                (target as Yf.K_2?)?.close()
                return Unit
            }

            23 -> {
                v1 as Throwable?
                (target as xc.m_2).a(null)
                return Unit
            }

            25 -> {
                val progress = v1 as Float
                (target as ProgressBar).setProgress(progress.toInt())
                return Unit
            }

            26 -> {
                val params = v1 as SendChannelRead
                val method = target as HttpMethod
                val request = method.api.markChannelRead(params.channelId, params.messageId)
                // The response is handed to a kind 27 instance that keeps these parameters as its
                // target. Its result is wrapped again together with SendChannelRead.EMPTY, the
                // same way kind 27 wraps its own result.
                val flatMapped = sd.f_2(request, FunctionWrapper(SwitchingLambda(params, 27), 19), 0)
                return sd.c_2(2, flatMapped, E5.a(cd.p_2.c(SendChannelRead.EMPTY), 5))
            }

            27 -> {
                val params = target as SendChannelRead
                val response = v1 as retrofit2.Response<*>
                // A successful response yields the original parameters. Otherwise a
                // RuntimeException is built from response.c, and the !! throws when that is null.
                val single = if (response.isSuccessful) {
                    cd.p_2.c(params)
                } else {
                    val body = response.c!!
                    cd.p_2.b(RuntimeException(body.G()))
                }
                return sd.c_2(2, single, E5.a(cd.p_2.c(SendChannelRead.EMPTY), 5))
            }

            28 -> {
                val context = v1 as Context?
                val message = target as AudioMessage
                // Nothing opens when the message has no URL or when no context was passed.
                message.message.url?.let { url ->
                    if (context != null) ViewAnimUtils.openUrl(context, url)
                }
                return Unit
            }

            else -> {
                val options = v1 as List<ItemOption>
                val fm = target as R2.V_2
                var result: OptionsBottomSheet? = null
                OptionsBottomSheet()
                // An empty list shows no sheet and returns null. Otherwise the options are copied
                // into a new list for the sheet, which is passed to R0 with fm and its class's
                // simple name as a tag, and the sheet is returned.
                if (options.isNotEmpty()) {
                    val sheet = OptionsBottomSheet()
                    val array = options.toTypedArray()
                    val copy = Arrays.copyOf(array, array.size)
                    sheet.options = copy.toList()
                    sheet.R0(fm, OptionsBottomSheet::class.java.simpleName)
                    result = sheet
                }
                return result
            }
        }
    }
}
