package app.di3

import android.content.SharedPreferences
import app.channels.MessageAction
import app.content.Resource
import app.continuation.ApiClient
import app.continuation.SessionStore
import app.data.AppDatabase
import app.form.Authenticator
import app.form.GlobalSearchApi
import app.form.ScopedComponent
import app.form.viewmodel.AuthRepositoryImpl
import app.form.viewmodel.DashboardViewModel
import app.form.viewmodel.FormAppViewModel2
import app.form.viewmodel.GlobalSearchViewModel
import app.form.viewmodel.NotificationSettingsViewModel
import app.likes.LikeUIItem
import app.local.AuthLocalSource
import app.local.ItemInsertAdapter
import app.local.LocalStorage
import app.local.OnboardLocalSource
import app.local.OnboardLocalSourceImpl
import app.local.SessionLocalSource
import app.local.SessionStorage
import app.local.SettingsLocalSource
import app.local.SettingsStorage
import app.local.TokenLocalSource
import media.stub.NoOpMediaHandler
import app.modules.HolderModuleDefinitions
import app.di4.KtorLogger
import app.modules.LocalModuleDefinitions
import app.modules.ModuleDefinitions
import app.network.interceptors.BaseMessageLoader
import app.network.interceptors.BearerAuthInterceptor
import app.network.interceptors.CacheControlInterceptor
import app.network.interceptors.DefaultHeadersInterceptor
import app.network.interceptors.ErrorResponseInterceptor
import app.network.interceptors.FailedRequestRecorderInterceptor
import app.network.interceptors.HostRedirectInterceptor
import app.network.interceptors.LoggingFilterInterceptor
import app.network.interceptors.RetryInterceptor
import app.network.interceptors.SetApiContextInterceptor
import app.network.interceptors.StorageInterceptor
import app.network.interceptors.ThreadTagInterceptor
import app.notification.settings.CreatePostRepositoryProvider
import app.notification.settings.CreatePostRepositoryWrapper
import app.notification.settings.NotificationGroupProvider
import app.notification.settings.PostByNameFinder
import app.timeline.TimelineDatabaseHolder
import app.di3.KoinModuleConfigurer
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig
import kotlin.jvm.internal.P_2
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * One lambda class that serves many call sites; index picks the body, and each branch casts its
 * argument to the type that call site passes, so a wrong index or argument type throws
 * ClassCastException.
 */
class FeaturedPostItem(@JvmField val index: Int) : ge.k {
    override fun invoke(it: Any?): Any? {
        // Indices 0 to 28 are handled explicitly; any other index falls to the else branch, which
        // expects a KoinModuleConfigurer and does nothing with it.
        when (index) {
            0 -> {
                val it = it as CharSequence
                // True for any non-empty text; an empty CharSequence gives false. Branch 1 is the
                // exact negation.
                return it.length > 0
            }
            1 -> {
                val it = it as CharSequence
                return it.length == 0
            }
            2 -> {
                // Accepts a null or non-null Throwable and ignores it, so the caller's failure
                // path has no effect here.
                val it = it as Throwable?
                return Unit
            }
            3 -> {
                val it = it as TimelineDatabaseHolder

                // A null name becomes an empty string, so callers always get a non-null String.
                return it.data.name ?: ""
            }
            4 -> {
                val it = it as fh.a

                // ApiClient is registered as a Factory, unlike the interceptors in branch 7, so
                // each lookup builds a new instance instead of sharing one.
                val definition = io.ktor.client.plugins.e_2(19)
                val rootQualifier = jh.a.e
                val beanDefinition =
                    ch.b_2(
                        rootQualifier,
                        ApiClient::class,
                        null,
                        definition,
                        ch.c_2.Factory,
                        kotlin.collections.emptyList()
                    )
                val factoryInstanceFactory = dh.a(beanDefinition)
                it.a(factoryInstanceFactory)
                return Unit
            }
            5 -> {
                val it = it as fh.a

                return Unit
            }
            6 -> {
                val it = it as tc.d_2
                return Unit
            }
            7 -> {
                val it = it as fh.a

                // Holders shared with the lambdas that build the message loader and the authenticator
                val firstHolder = P_2()
                // Each holder is passed to exactly one HolderModuleDefinitions lambda below: the
                // first to the BaseMessageLoader definition, the second to the Authenticator
                // definition. They are created once per module build, so every resolution of those
                // singletons sees the same holder.
                val secondHolder = P_2()

                // Every interceptor in this branch is a Singleton with no qualifier, so each type
                // can have only one binding in the module; registering a second definition for the
                // same class and qualifier would collide with this one.
                val definition = io.ktor.client.plugins.e_2(27)
                val rootQualifier = jh.a.e
                val beanDefinition =
                    ch.b_2(
                        rootQualifier,
                        LoggingFilterInterceptor::class,
                        null,
                        definition,
                        ch.c_2.Singleton,
                        kotlin.collections.emptyList()
                    )
                val factoryInstanceFactory = dh.d_2(beanDefinition)
                it.a(factoryInstanceFactory)

                val definition2 = ModuleDefinitions(3)
                val beanDefinition2 = ch.b_2(
                    rootQualifier,
                    ErrorResponseInterceptor::class,
                    null,
                    definition2,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = dh.d_2(beanDefinition2)
                it.a(factoryInstanceFactory2)

                val definition3 = io.ktor.client.plugins.e_2(20)
                val beanDefinition3 = ch.b_2(
                    rootQualifier,
                    DefaultHeadersInterceptor::class,
                    null,
                    definition3,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = dh.d_2(beanDefinition3)
                it.a(factoryInstanceFactory3)

                val definition4 = io.ktor.client.plugins.e_2(21)
                val beanDefinition4 = ch.b_2(
                    rootQualifier,
                    HostRedirectInterceptor::class,
                    null,
                    definition4,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = dh.d_2(beanDefinition4)
                it.a(factoryInstanceFactory4)

                val definition5 = io.ktor.client.plugins.e_2(22)
                val beanDefinition5 =
                    ch.b_2(
                        rootQualifier,
                        CacheControlInterceptor::class,
                        null,
                        definition5,
                        ch.c_2.Singleton,
                        kotlin.collections.emptyList()
                    )
                val factoryInstanceFactory5 = dh.d_2(beanDefinition5)
                it.a(factoryInstanceFactory5)

                val definition6 = io.ktor.client.plugins.e_2(23)
                val beanDefinition6 = ch.b_2(
                    rootQualifier,
                    RetryInterceptor::class,
                    null,
                    definition6,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory6 = dh.d_2(beanDefinition6)
                it.a(factoryInstanceFactory6)

                val definition7 = io.ktor.client.plugins.e_2(24)
                val beanDefinition7 = ch.b_2(
                    rootQualifier,
                    StorageInterceptor::class,
                    null,
                    definition7,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory7 = dh.d_2(beanDefinition7)
                it.a(factoryInstanceFactory7)

                val definition8 = io.ktor.client.plugins.e_2(25)
                val beanDefinition8 = ch.b_2(
                    rootQualifier,
                    BearerAuthInterceptor::class,
                    null,
                    definition8,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory8 = dh.d_2(beanDefinition8)
                it.a(factoryInstanceFactory8)

                // Index 0 with firstHolder; swapping the index or the holder with the
                // Authenticator definition below would attach the wrong state to each bean.
                val definition9 = HolderModuleDefinitions(0, firstHolder)
                val beanDefinition9 = ch.b_2(
                    rootQualifier,
                    BaseMessageLoader::class,
                    null,
                    definition9,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory9 = dh.d_2(beanDefinition9)
                it.a(factoryInstanceFactory9)

                val definition10 = io.ktor.client.plugins.e_2(26)

                val beanDefinition10 = ch.b_2(
                    rootQualifier,
                    SetApiContextInterceptor::class,
                    null,
                    definition10,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory10 = dh.d_2(beanDefinition10)
                it.a(factoryInstanceFactory10)

                val definition11 = io.ktor.client.plugins.e_2(28)

                val beanDefinition11 = ch.b_2(
                    rootQualifier,
                    ThreadTagInterceptor::class,
                    null,
                    definition11,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory11 = dh.d_2(beanDefinition11)
                it.a(factoryInstanceFactory11)

                val definition12 = io.ktor.client.plugins.e_2(29)

                val beanDefinition12 = ch.b_2(
                    rootQualifier,
                    FailedRequestRecorderInterceptor::class,
                    null,
                    definition12,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory12 = dh.d_2(beanDefinition12)
                it.a(factoryInstanceFactory12)

                // Index 1 with secondHolder, paired with the Authenticator registration; keep this
                // pairing in step with the BaseMessageLoader one above.
                val definition13 = HolderModuleDefinitions(1, secondHolder)

                val beanDefinition13 = ch.b_2(
                    rootQualifier,
                    Authenticator::class,
                    null,
                    definition13,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory13 = dh.d_2(beanDefinition13)
                it.a(factoryInstanceFactory13)

                // The three client singletons share the type tc.b_2 and differ only by qualifier
                // string, so a lookup must name "BaseHttpClient", "OnboardHttpClient" or
                // "TokenHttpClient"; an unqualified request for tc.b_2 matches none of them.
                val qualifier = com.bumptech.glide.d_2.q("BaseHttpClient")
                val definition14 = ModuleDefinitions(0)

                val beanDefinition14 = ch.b_2(
                    rootQualifier,
                    tc.b_2::class,
                    qualifier,
                    definition14,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory14 = dh.d_2(beanDefinition14)
                it.a(factoryInstanceFactory14)

                // Its own qualifier keeps this binding from clashing with BaseHttpClient, which
                // has the same type.
                val qualifier2 = com.bumptech.glide.d_2.q("OnboardHttpClient")
                val definition15 = ModuleDefinitions(1)

                val beanDefinition15 = ch.b_2(
                    rootQualifier,
                    tc.b_2::class,
                    qualifier2,
                    definition15,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory15 = dh.d_2(beanDefinition15)
                it.a(factoryInstanceFactory15)

                // ModuleDefinitions indices 0, 1 and 2 map in order to the Base, Onboard and Token
                // clients; changing an index rebinds a qualifier to a different builder.
                val qualifier3 = com.bumptech.glide.d_2.q("TokenHttpClient")
                val definition16 = ModuleDefinitions(2)
                val beanDefinition16 = ch.b_2(
                    rootQualifier,
                    tc.b_2::class,
                    qualifier3,
                    definition16,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory16 = dh.d_2(beanDefinition16)
                it.a(factoryInstanceFactory16)

                return Unit
            }
            8 -> {
                val it = it as LoggingConfig
                // LogLevel.ALL logs headers and bodies of every request and response through
                // KtorLogger.
                it.logger = KtorLogger()
                it.level = LogLevel.ALL

                return Unit
            }
            9 -> {
                val it = it as HttpTimeoutConfig
                // Values are in milliseconds: 15 * 1000 = 15000 ms for the whole request, 5000 ms
                // to connect, 10000 ms of socket inactivity. The request limit is the overall cap,
                // so a call that connects in 4 s and streams slowly still fails at 15 s.
                it.requestTimeoutMillis = 15 * 1000L
                it.connectTimeoutMillis = 5 * 1000L
                it.socketTimeoutMillis = 10 * 1000L

                return Unit
            }
            10 -> {
                val it = it as fh.a

                val definition = ModuleDefinitions(4)
                val rootQualifier = jh.a.e
                val beanDefinition = ch.b_2(
                    rootQualifier,
                    GlobalSearchApi::class,
                    null,
                    definition,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = dh.d_2(beanDefinition)
                it.a(factoryInstanceFactory)

                val definition2 = ModuleDefinitions(5)
                val beanDefinition2 = ch.b_2(
                    rootQualifier,
                    ScopedComponent::class,
                    null,
                    definition2,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = dh.d_2(beanDefinition2)
                it.a(factoryInstanceFactory2)

                val definition3 = ModuleDefinitions(6)
                val beanDefinition3 = ch.b_2(
                    rootQualifier,
                    NoOpMediaHandler::class,
                    null,
                    definition3,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = dh.d_2(beanDefinition3)
                it.a(factoryInstanceFactory3)

                // Json is a singleton, so every consumer shares the configuration set in branch
                // 11.
                val definition4 = ModuleDefinitions(7)
                val beanDefinition4 = ch.b_2(
                    rootQualifier,
                    Json::class,
                    null,
                    definition4,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = dh.d_2(beanDefinition4)
                it.a(factoryInstanceFactory4)

                return Unit
            }
            11 -> {
                val it = it as JsonBuilder
                // ignoreUnknownKeys lets responses carry fields the models lack; coerceInputValues
                // turns nulls or unknown enum values for non-null properties with defaults into
                // those defaults instead of failing.
                it.ignoreUnknownKeys = true
                it.isLenient = true
                it.prettyPrint = false
                // encodeDefaults writes properties even when they equal their default, so outgoing
                // bodies always contain them.
                it.encodeDefaults = true
                it.coerceInputValues = true

                return Unit
            }
            12 -> {
                val it = it as fh.a

                val definition = LocalModuleDefinitions(0)
                val rootQualifier = jh.a.e
                val beanDefinition = ch.b_2(
                    rootQualifier,
                    TokenLocalSource::class,
                    null,
                    definition,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = dh.d_2(beanDefinition)
                it.a(factoryInstanceFactory)
                // After each singleton is registered, ch.d_2 wraps the same factory and wa.r_2.c
                // binds it to a second type, so both the concrete class and the named type resolve
                // to one shared instance. The secondary type must be a supertype of the registered
                // class or the lookup cast fails.
                val scopedInstanceFactory =
                    ch.d_2(it, factoryInstanceFactory)
                wa.r_2.c(scopedInstanceFactory, LocalStorage::class)
                val definition2 = LocalModuleDefinitions(1)
                val beanDefinition2 = ch.b_2(
                    rootQualifier,
                    SettingsLocalSource::class,
                    null,
                    definition2,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = dh.d_2(beanDefinition2)
                it.a(factoryInstanceFactory2)
                val scopedInstanceFactory2 =
                    ch.d_2(it, factoryInstanceFactory2)
                wa.r_2.c(scopedInstanceFactory2, SessionLocalSource::class)
                val definition3 = LocalModuleDefinitions(2)
                val beanDefinition3 = ch.b_2(
                    rootQualifier,
                    OnboardLocalSourceImpl::class,
                    null,
                    definition3,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = dh.d_2(beanDefinition3)
                it.a(factoryInstanceFactory3)
                val scopedInstanceFactory3 =
                    ch.d_2(it, factoryInstanceFactory3)
                wa.r_2.c(scopedInstanceFactory3, SessionStorage::class)
                val definition4 = LocalModuleDefinitions(3)
                val beanDefinition4 = ch.b_2(
                    rootQualifier,
                    AuthLocalSource::class,
                    null,
                    definition4,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = dh.d_2(beanDefinition4)
                it.a(factoryInstanceFactory4)
                val scopedInstanceFactory4 =
                    ch.d_2(it, factoryInstanceFactory4)
                wa.r_2.c(scopedInstanceFactory4, OnboardLocalSource::class)
                val definition5 = LocalModuleDefinitions(4)
                val beanDefinition5 = ch.b_2(
                    rootQualifier,
                    ItemInsertAdapter::class,
                    null,
                    definition5,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory5 = dh.d_2(beanDefinition5)
                it.a(factoryInstanceFactory5)
                val scopedInstanceFactory5 =
                    ch.d_2(it, factoryInstanceFactory5)
                wa.r_2.c(scopedInstanceFactory5, SettingsStorage::class)

                return Unit
            }
            13 -> {
                val it = it as fh.a

                val definition = LocalModuleDefinitions(5)
                val rootQualifier = jh.a.e

                val beanDefinition = ch.b_2(
                    rootQualifier,
                    CreatePostRepositoryProvider::class,
                    null,
                    definition,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = dh.d_2(beanDefinition)
                it.a(factoryInstanceFactory)

                // The return value is dropped here, so unlike branch 12 no secondary type is
                // bound; these beans resolve only by their own class.
                ch.d_2(it, factoryInstanceFactory)

                val definition2 = LocalModuleDefinitions(6)

                val beanDefinition2 = ch.b_2(
                    rootQualifier,
                    CreatePostRepositoryWrapper::class,
                    null,
                    definition2,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = dh.d_2(beanDefinition2)
                it.a(factoryInstanceFactory2)

                ch.d_2(it, factoryInstanceFactory2)

                val definition3 = LocalModuleDefinitions(7)

                val beanDefinition3 = ch.b_2(
                    rootQualifier,
                    PostByNameFinder::class,
                    null,
                    definition3,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = dh.d_2(beanDefinition3)
                it.a(factoryInstanceFactory3)

                ch.d_2(it, factoryInstanceFactory3)

                val definition4 = LocalModuleDefinitions(8)

                val beanDefinition4 = ch.b_2(
                    rootQualifier,
                    NotificationGroupProvider::class,
                    null,
                    definition4,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = dh.d_2(beanDefinition4)
                it.a(factoryInstanceFactory4)

                ch.d_2(it, factoryInstanceFactory4)

                return Unit
            }
            14 -> {
                val it = it as fh.a

                val definition7 = ModuleDefinitions(8)
                val rootQualifier = jh.a.e

                // Repository and view models are Factory bindings, built anew on every request, so
                // no state carries between screens that resolve them.
                val beanDefinition = ch.b_2(
                    rootQualifier,
                    AuthRepositoryImpl::class,
                    null,
                    definition7,
                    ch.c_2.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = dh.a(beanDefinition)
                it.a(factoryInstanceFactory)

                val definition8 = ModuleDefinitions(9)

                val beanDefinition2 = ch.b_2(
                    rootQualifier,
                    DashboardViewModel::class,
                    null,
                    definition8,
                    ch.c_2.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = dh.a(beanDefinition2)
                it.a(factoryInstanceFactory2)

                val definition9 = ModuleDefinitions(10)

                val beanDefinition3 = ch.b_2(
                    rootQualifier,
                    GlobalSearchViewModel::class,
                    null,
                    definition9,
                    ch.c_2.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = dh.a(beanDefinition3)
                it.a(factoryInstanceFactory3)

                val definition10 = ModuleDefinitions(11)

                val beanDefinition4 = ch.b_2(
                    rootQualifier,
                    FormAppViewModel2::class,
                    null,
                    definition10,
                    ch.c_2.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = dh.a(beanDefinition4)
                it.a(factoryInstanceFactory4)

                val definition11 = ModuleDefinitions(12)

                val beanDefinition5 = ch.b_2(
                    rootQualifier,
                    NotificationSettingsViewModel::class,
                    null,
                    definition11,
                    ch.c_2.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory5 = dh.a(beanDefinition5)
                it.a(factoryInstanceFactory5)

                return Unit
            }
            15 -> {
                val it = it as I4.c_2
                return Unit
            }
            16 -> {
                val it = it as I4.c_2
                // Returns whether the cursor moved to a row; false means no rows remain.
                return it.k0()
            }
            17 -> {
                val it = it as I4.c_2
                return buildSet {
                    // Reads column 0 of every remaining row as a Long and narrows it to Int;
                    // values outside the Int range wrap instead of failing. Duplicates collapse
                    // because the result is a Set, and an empty cursor gives an empty set.
                    while (it.k0()) {
                        add(it.getLong(0).toInt())
                    }
                }
            }
            18 -> {
                val it = it as String
                return Unit
            }
            19 -> {
                val it = it as String
                return Unit
            }
            20 -> {
                val it = it as WikiArticle?
                return it?.id
            }
            21 -> {
                val it = it as Resource<WikiArticle>
                // A Resource with no data, for example while loading or after an error, counts as
                // zero comments.
                return it.data?.commentCount ?: 0
            }
            22 -> {
                val it = it as fh.a

                // All three storage beans are singletons, so the database, preferences and session
                // store are each opened once and shared.
                val definition = ModuleDefinitions(16)
                val rootQualifier = jh.a.e
                val beanDefinition = ch.b_2(
                    rootQualifier,
                    AppDatabase::class,
                    null,
                    definition,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = dh.d_2(beanDefinition)
                it.a(factoryInstanceFactory)

                val definition2 = ModuleDefinitions(17)
                val beanDefinition2 = ch.b_2(
                    rootQualifier,
                    SharedPreferences::class,
                    null,
                    definition2,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = dh.d_2(beanDefinition2)
                it.a(factoryInstanceFactory2)

                val definition13 = ModuleDefinitions(18)
                val beanDefinition3 = ch.b_2(
                    rootQualifier,
                    SessionStore::class,
                    null,
                    definition13,
                    ch.c_2.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = dh.d_2(beanDefinition3)
                it.a(factoryInstanceFactory3)

                return Unit
            }
            23 -> {
                val it = it as Set<*>
                // Branches 23 to 25 test a set for one exact, case-sensitive permission string; an
                // empty set always gives false.
                return it.contains("USE_MESSAGING")
            }
            24 -> {
                val it = it as Set<*>
                return it.contains("ACCESS_COLLEAGUE_LIST")
            }
            25 -> {
                val it = it as Set<*>
                return it.contains("ACCESS_NOTIFICATIONS")
            }
            26 -> {
                val it = it as Yf.B_2
                // Turns off flags i and j and turns on f on the builder before it is used.
                it.i = false
                it.j = false
                it.f = true

                return Unit
            }
            27 -> {
                val it = it as Yf.C_2

                return Unit
            }
            28 -> {
                val it = it as MessageAction
                // Wraps each MessageAction in a LikeUIItem one to one, so a mapped list keeps its
                // length and order.
                return LikeUIItem(it)
            }
            else -> {
                val it = it as KoinModuleConfigurer

                return Unit
            }
        }
    }
}
