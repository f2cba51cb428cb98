/*
 * Packs many small callbacks into one function type, KoinModuleConfigurer, whose constructor index
 * picks the branch that runs each time it is invoked with one untyped argument. Several branches
 * fill a Koin Module with bean definitions: classes from the network interceptors package, three
 * named HttpClient singletons, API and JSON singletons, local sources bound to extra types,
 * database and preferences singletons, and factory-built repositories and view models. Other
 * branches configure Ktor logging and timeouts, a kotlinx.serialization JsonBuilder and an
 * OkHttpClient.Builder. The rest are small mappers and predicates over text, permission-style
 * sets, SQLite statements and article data. Each branch casts its argument to the type it expects
 * and returns a value or Unit, so a caller must pair an index with the matching argument type.
 */
package app.di3

import android.content.SharedPreferences
import app.data.LikesEntityRow as MessageAction
import app.content.Resource
import app.continuation.ApiClient
import app.continuation.SessionStore
import androidx.room.RoomDatabase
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
import app.notification.settings.LocalStorage
import repository.OnboardLocalSource
import app.local.OnboardLocalSourceImpl
import app.local.SessionLocalSource
import repository.SessionStorage
import app.local.SettingsLocalSource
import app.notification.settings.SettingsStorage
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
import app.network.interceptors.CookieSyncInterceptor as StorageInterceptor
import app.network.interceptors.ThreadTagInterceptor
import app.notification.settings.CreatePostRepositoryProvider
import app.notification.settings.CreatePostRepositoryWrapper
import app.notification.settings.NotificationGroupProvider
import app.notification.settings.PostByNameFinder
import app.timeline.TimelineDatabaseHolder
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig
import kotlin.jvm.internal.Ref
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.binds
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import androidx.sqlite.SQLiteStatement
import okhttp3.OkHttpClient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * The index is fixed at construction, so one instance always runs the same branch; callers get
 * different behaviours by creating instances with different indices, and any index other than 0 to
 * 28 reaches the else branch.
 */
class KoinModuleConfigurer(@JvmField val index: Int) : (Any?) -> Any? {
    /**
     * Each branch begins by casting the argument. A wrong type throws before any work is done, and
     * so does a null, except in branches that cast to a nullable type (2 and 20).
     */
    override fun invoke(it: Any?): Any? {
        // The branches fall into three groups: Koin module builders (4, 5, 7, 10, 12, 13, 14, 22),
        // client configuration (6, 8, 9, 11, 26, 27) and small mappers or predicates (the rest,
        // some of which only return Unit). The result type differs per branch, so callers must
        // cast it back themselves.
        when (index) {
            // Predicate that is true for any non-empty text: "a" gives true and "" gives false.
            0 -> {
                val it = it as CharSequence
                return it.length > 0
            }
            // Exact complement of branch 0, true only when the text has length 0.
            1 -> {
                val it = it as CharSequence
                return it.length == 0
            }
            // Accepts a possibly null Throwable, ignores it, and returns Unit.
            2 -> {
                val it = it as Throwable?
                return Unit
            }
            // Reads the name from the holder's data and turns a null name into an empty string, so
            // the result is never null.
            3 -> {
                val it = it as TimelineDatabaseHolder

                return it.data.name ?: ""
            }
            // Registers one ApiClient definition in the root scope with no qualifier.
            4 -> {
                val it = it as Module

                // ModuleDefinitions(19) is the definition Koin calls to build the instance.
                // Kind.Factory with a FactoryInstanceFactory makes Koin call it again on every
                // lookup, so each request for ApiClient receives a new object.
                val definition = ModuleDefinitions(19)
                // The root scope qualifier places the definition in Koin's root scope, so it can
                // be resolved without opening a custom scope; every branch below uses the same
                // scope.
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val beanDefinition =
                    BeanDefinition(
                        rootQualifier,
                        ApiClient::class,
                        null,
                        definition,
                        Kind.Factory,
                        kotlin.collections.emptyList()
                    )
                val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
                // indexPrimaryType stores the factory under a key made from the class, the
                // qualifier (none here) and the scope qualifier. A second definition with the same
                // key in the same registry would collide with this one.
                it.indexPrimaryType(factoryInstanceFactory)
                return Unit
            }
            // Receives a Module but registers nothing in it.
            5 -> {
                val it = it as Module

                return Unit
            }
            // Receives a Ktor client config and leaves it unchanged.
            6 -> {
                val it = it as HttpClientConfig<*>
                return Unit
            }
            // Builds the network module: thirteen singletons with no qualifier, followed by three
            // HttpClient singletons told apart only by name.
            7 -> {
                val it = it as Module

                // Holders shared with the lambdas that build the message loader and the authenticator
                val firstHolder = Ref.ObjectRef<Any?>()
                // firstHolder goes only to the BaseMessageLoader definition and secondHolder only
                // to the Authenticator definition. Both holders are created fresh each time this
                // branch runs, and both start with a null element.
                val secondHolder = Ref.ObjectRef<Any?>()

                val definition = ModuleDefinitions(27)
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val beanDefinition =
                    BeanDefinition(
                        rootQualifier,
                        LoggingFilterInterceptor::class,
                        null,
                        definition,
                        Kind.Singleton,
                        kotlin.collections.emptyList()
                    )
                // SingleInstanceFactory with Kind.Singleton makes Koin run the definition once, on
                // first lookup, and hand the same instance to every later lookup. Each definition
                // in this branch follows the same pattern.
                val factoryInstanceFactory = SingleInstanceFactory(beanDefinition)
                it.indexPrimaryType(factoryInstanceFactory)

                // Registration order here does not set construction order, because Koin only
                // builds these singletons when they are first requested; none is marked to start
                // eagerly.
                val definition2 = ModuleDefinitions(3)
                val beanDefinition2 = BeanDefinition(
                    rootQualifier,
                    ErrorResponseInterceptor::class,
                    null,
                    definition2,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
                it.indexPrimaryType(factoryInstanceFactory2)

                val definition3 = ModuleDefinitions(20)
                val beanDefinition3 = BeanDefinition(
                    rootQualifier,
                    DefaultHeadersInterceptor::class,
                    null,
                    definition3,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
                it.indexPrimaryType(factoryInstanceFactory3)

                val definition4 = ModuleDefinitions(21)
                val beanDefinition4 = BeanDefinition(
                    rootQualifier,
                    HostRedirectInterceptor::class,
                    null,
                    definition4,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = SingleInstanceFactory(beanDefinition4)
                it.indexPrimaryType(factoryInstanceFactory4)

                val definition5 = ModuleDefinitions(22)
                val beanDefinition5 =
                    BeanDefinition(
                        rootQualifier,
                        CacheControlInterceptor::class,
                        null,
                        definition5,
                        Kind.Singleton,
                        kotlin.collections.emptyList()
                    )
                val factoryInstanceFactory5 = SingleInstanceFactory(beanDefinition5)
                it.indexPrimaryType(factoryInstanceFactory5)

                val definition6 = ModuleDefinitions(23)
                val beanDefinition6 = BeanDefinition(
                    rootQualifier,
                    RetryInterceptor::class,
                    null,
                    definition6,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory6 = SingleInstanceFactory(beanDefinition6)
                it.indexPrimaryType(factoryInstanceFactory6)

                val definition7 = ModuleDefinitions(24)
                val beanDefinition7 = BeanDefinition(
                    rootQualifier,
                    StorageInterceptor::class,
                    null,
                    definition7,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory7 = SingleInstanceFactory(beanDefinition7)
                it.indexPrimaryType(factoryInstanceFactory7)

                val definition8 = ModuleDefinitions(25)
                val beanDefinition8 = BeanDefinition(
                    rootQualifier,
                    BearerAuthInterceptor::class,
                    null,
                    definition8,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory8 = SingleInstanceFactory(beanDefinition8)
                it.indexPrimaryType(factoryInstanceFactory8)

                // Unlike the plain ModuleDefinitions entries, this definition is built around a
                // holder object, so it carries state created in this branch rather than only an
                // index.
                val definition9 = HolderModuleDefinitions(0, firstHolder)
                val beanDefinition9 = BeanDefinition(
                    rootQualifier,
                    BaseMessageLoader::class,
                    null,
                    definition9,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory9 = SingleInstanceFactory(beanDefinition9)
                it.indexPrimaryType(factoryInstanceFactory9)

                val definition10 = ModuleDefinitions(26)

                val beanDefinition10 = BeanDefinition(
                    rootQualifier,
                    SetApiContextInterceptor::class,
                    null,
                    definition10,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory10 = SingleInstanceFactory(beanDefinition10)
                it.indexPrimaryType(factoryInstanceFactory10)

                val definition11 = ModuleDefinitions(28)

                val beanDefinition11 = BeanDefinition(
                    rootQualifier,
                    ThreadTagInterceptor::class,
                    null,
                    definition11,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory11 = SingleInstanceFactory(beanDefinition11)
                it.indexPrimaryType(factoryInstanceFactory11)

                val definition12 = ModuleDefinitions(29)

                val beanDefinition12 = BeanDefinition(
                    rootQualifier,
                    FailedRequestRecorderInterceptor::class,
                    null,
                    definition12,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory12 = SingleInstanceFactory(beanDefinition12)
                it.indexPrimaryType(factoryInstanceFactory12)

                // Mirrors the message loader entry, with the second holder passed to the
                // Authenticator definition instead.
                val definition13 = HolderModuleDefinitions(1, secondHolder)

                val beanDefinition13 = BeanDefinition(
                    rootQualifier,
                    Authenticator::class,
                    null,
                    definition13,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory13 = SingleInstanceFactory(beanDefinition13)
                it.indexPrimaryType(factoryInstanceFactory13)

                // The three HttpClient singletons share one primary type, so only their named
                // qualifiers keep their registry keys apart. A consumer must request the matching
                // name, such as "TokenHttpClient", and a lookup of HttpClient with no qualifier
                // matches none of them.
                val qualifier = named("BaseHttpClient")
                val definition14 = ModuleDefinitions(0)

                val beanDefinition14 = BeanDefinition(
                    rootQualifier,
                    HttpClient::class,
                    qualifier,
                    definition14,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory14 = SingleInstanceFactory(beanDefinition14)
                it.indexPrimaryType(factoryInstanceFactory14)

                // Second client of the same type, reachable only under its own name.
                val qualifier2 = named("OnboardHttpClient")
                val definition15 = ModuleDefinitions(1)

                val beanDefinition15 = BeanDefinition(
                    rootQualifier,
                    HttpClient::class,
                    qualifier2,
                    definition15,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory15 = SingleInstanceFactory(beanDefinition15)
                it.indexPrimaryType(factoryInstanceFactory15)

                // Third client, kept distinct from the other two solely by this qualifier.
                val qualifier3 = named("TokenHttpClient")
                val definition16 = ModuleDefinitions(2)
                val beanDefinition16 = BeanDefinition(
                    rootQualifier,
                    HttpClient::class,
                    qualifier3,
                    definition16,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory16 = SingleInstanceFactory(beanDefinition16)
                it.indexPrimaryType(factoryInstanceFactory16)

                return Unit
            }
            // Sends the client's log output to a KtorLogger. LogLevel.ALL includes request and
            // response lines, headers and bodies, so payloads appear in the logs.
            8 -> {
                val it = it as LoggingConfig
                it.logger = KtorLogger()
                it.level = LogLevel.ALL

                return Unit
            }
            // Timeouts in milliseconds. The whole request may take 15000 ms, opening the
            // connection 5000 ms, and the socket may sit idle for 10000 ms between data.
            9 -> {
                val it = it as HttpTimeoutConfig
                // The limits apply separately. For example, a connect that takes 6000 ms fails on
                // the connect limit even though it is under the 15000 ms request limit.
                it.requestTimeoutMillis = 15 * 1000L
                it.connectTimeoutMillis = 5 * 1000L
                it.socketTimeoutMillis = 10 * 1000L

                return Unit
            }
            // Registers four root-scope singletons with no qualifier. Any class that injects Json
            // receives this one shared instance.
            10 -> {
                val it = it as Module

                val definition = ModuleDefinitions(4)
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val beanDefinition = BeanDefinition(
                    rootQualifier,
                    GlobalSearchApi::class,
                    null,
                    definition,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = SingleInstanceFactory(beanDefinition)
                it.indexPrimaryType(factoryInstanceFactory)

                val definition2 = ModuleDefinitions(5)
                val beanDefinition2 = BeanDefinition(
                    rootQualifier,
                    ScopedComponent::class,
                    null,
                    definition2,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
                it.indexPrimaryType(factoryInstanceFactory2)

                val definition3 = ModuleDefinitions(6)
                val beanDefinition3 = BeanDefinition(
                    rootQualifier,
                    NoOpMediaHandler::class,
                    null,
                    definition3,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
                it.indexPrimaryType(factoryInstanceFactory3)

                val definition4 = ModuleDefinitions(7)
                val beanDefinition4 = BeanDefinition(
                    rootQualifier,
                    Json::class,
                    null,
                    definition4,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = SingleInstanceFactory(beanDefinition4)
                it.indexPrimaryType(factoryInstanceFactory4)

                return Unit
            }
            // Serializer settings. Unknown keys in the input are skipped, and lenient parsing
            // accepts loosely formed JSON such as unquoted strings.
            11 -> {
                val it = it as JsonBuilder
                // Because unknown keys are ignored, a payload with extra server fields still
                // decodes instead of throwing.
                it.ignoreUnknownKeys = true
                it.isLenient = true
                // Output is compact, and properties equal to their defaults are still written
                // because encodeDefaults is true.
                it.prettyPrint = false
                it.encodeDefaults = true
                // coerceInputValues replaces an invalid input, such as a null for a non-nullable
                // property or an unknown enum value, with the property's default. For example,
                // {"count":null} decodes to count = 0 when count is a non-null Int that defaults
                // to 0.
                it.coerceInputValues = true

                return Unit
            }
            // Registers the local sources as singletons. Through KoinDefinition.binds, each one
            // also gets one extra type, so the same instance is returned whether a consumer asks
            // for the class or for the bound type.
            12 -> {
                val it = it as Module

                val definition = LocalModuleDefinitions(0)
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val beanDefinition = BeanDefinition(
                    rootQualifier,
                    TokenLocalSource::class,
                    null,
                    definition,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = SingleInstanceFactory(beanDefinition)
                it.indexPrimaryType(factoryInstanceFactory)
                // Wrapping the already indexed factory lets binds add a secondary type to that
                // same definition rather than creating a second instance.
                val scopedInstanceFactory =
                    KoinDefinition(it, factoryInstanceFactory)
                // For example, a request for LocalStorage and a request for TokenLocalSource both
                // yield this one TokenLocalSource instance.
                scopedInstanceFactory.binds(arrayOf(LocalStorage::class))
                val definition2 = LocalModuleDefinitions(1)
                val beanDefinition2 = BeanDefinition(
                    rootQualifier,
                    SettingsLocalSource::class,
                    null,
                    definition2,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
                it.indexPrimaryType(factoryInstanceFactory2)
                val scopedInstanceFactory2 =
                    KoinDefinition(it, factoryInstanceFactory2)
                // The bound types pair up by position. TokenLocalSource goes with LocalStorage,
                // SettingsLocalSource with SessionLocalSource, OnboardLocalSourceImpl with
                // SessionStorage, AuthLocalSource with OnboardLocalSource, and ItemInsertAdapter
                // with SettingsStorage.
                scopedInstanceFactory2.binds(arrayOf(SessionLocalSource::class))
                val definition3 = LocalModuleDefinitions(2)
                val beanDefinition3 = BeanDefinition(
                    rootQualifier,
                    OnboardLocalSourceImpl::class,
                    null,
                    definition3,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
                it.indexPrimaryType(factoryInstanceFactory3)
                val scopedInstanceFactory3 =
                    KoinDefinition(it, factoryInstanceFactory3)
                scopedInstanceFactory3.binds(arrayOf(SessionStorage::class))
                val definition4 = LocalModuleDefinitions(3)
                val beanDefinition4 = BeanDefinition(
                    rootQualifier,
                    AuthLocalSource::class,
                    null,
                    definition4,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = SingleInstanceFactory(beanDefinition4)
                it.indexPrimaryType(factoryInstanceFactory4)
                val scopedInstanceFactory4 =
                    KoinDefinition(it, factoryInstanceFactory4)
                scopedInstanceFactory4.binds(arrayOf(OnboardLocalSource::class))
                val definition5 = LocalModuleDefinitions(4)
                val beanDefinition5 = BeanDefinition(
                    rootQualifier,
                    ItemInsertAdapter::class,
                    null,
                    definition5,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory5 = SingleInstanceFactory(beanDefinition5)
                it.indexPrimaryType(factoryInstanceFactory5)
                val scopedInstanceFactory5 =
                    KoinDefinition(it, factoryInstanceFactory5)
                scopedInstanceFactory5.binds(arrayOf(SettingsStorage::class))

                return Unit
            }
            // Registers four root-scope singletons. The KoinDefinition wrappers created here add
            // no bound types, so each instance is reachable only by its own class.
            13 -> {
                val it = it as Module

                val definition = LocalModuleDefinitions(5)
                val rootQualifier = ScopeRegistry.rootScopeQualifier

                val beanDefinition = BeanDefinition(
                    rootQualifier,
                    CreatePostRepositoryProvider::class,
                    null,
                    definition,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = SingleInstanceFactory(beanDefinition)
                it.indexPrimaryType(factoryInstanceFactory)

                KoinDefinition(it, factoryInstanceFactory)

                val definition2 = LocalModuleDefinitions(6)

                val beanDefinition2 = BeanDefinition(
                    rootQualifier,
                    CreatePostRepositoryWrapper::class,
                    null,
                    definition2,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
                it.indexPrimaryType(factoryInstanceFactory2)

                KoinDefinition(it, factoryInstanceFactory2)

                val definition3 = LocalModuleDefinitions(7)

                val beanDefinition3 = BeanDefinition(
                    rootQualifier,
                    PostByNameFinder::class,
                    null,
                    definition3,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
                it.indexPrimaryType(factoryInstanceFactory3)

                KoinDefinition(it, factoryInstanceFactory3)

                val definition4 = LocalModuleDefinitions(8)

                val beanDefinition4 = BeanDefinition(
                    rootQualifier,
                    NotificationGroupProvider::class,
                    null,
                    definition4,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = SingleInstanceFactory(beanDefinition4)
                it.indexPrimaryType(factoryInstanceFactory4)

                KoinDefinition(it, factoryInstanceFactory4)

                return Unit
            }
            // Repository and view model definitions use Kind.Factory, so every injection creates a
            // fresh instance and no instance is shared between callers.
            14 -> {
                val it = it as Module

                val definition7 = ModuleDefinitions(8)
                val rootQualifier = ScopeRegistry.rootScopeQualifier

                val beanDefinition = BeanDefinition(
                    rootQualifier,
                    AuthRepositoryImpl::class,
                    null,
                    definition7,
                    Kind.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
                it.indexPrimaryType(factoryInstanceFactory)

                val definition8 = ModuleDefinitions(9)

                val beanDefinition2 = BeanDefinition(
                    rootQualifier,
                    DashboardViewModel::class,
                    null,
                    definition8,
                    Kind.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = FactoryInstanceFactory(beanDefinition2)
                it.indexPrimaryType(factoryInstanceFactory2)

                val definition9 = ModuleDefinitions(10)

                val beanDefinition3 = BeanDefinition(
                    rootQualifier,
                    GlobalSearchViewModel::class,
                    null,
                    definition9,
                    Kind.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = FactoryInstanceFactory(beanDefinition3)
                it.indexPrimaryType(factoryInstanceFactory3)

                val definition10 = ModuleDefinitions(11)

                val beanDefinition4 = BeanDefinition(
                    rootQualifier,
                    FormAppViewModel2::class,
                    null,
                    definition10,
                    Kind.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory4 = FactoryInstanceFactory(beanDefinition4)
                it.indexPrimaryType(factoryInstanceFactory4)

                val definition11 = ModuleDefinitions(12)

                val beanDefinition5 = BeanDefinition(
                    rootQualifier,
                    NotificationSettingsViewModel::class,
                    null,
                    definition11,
                    Kind.Factory,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory5 = FactoryInstanceFactory(beanDefinition5)
                it.indexPrimaryType(factoryInstanceFactory5)

                return Unit
            }
            // Receives a statement and leaves it untouched.
            15 -> {
                val it = it as SQLiteStatement
                return Unit
            }
            // Advances the statement by one row without reading any column. It returns true when a
            // row is available and false once the results are used up.
            16 -> {
                val it = it as SQLiteStatement
                return it.step()
            }
            // Steps through every remaining row and reads column 0 as a Long narrowed to Int. Rows
            // 3, 3 and 7 give {3, 7}, because the set drops duplicates and keeps first-seen order;
            // a statement with no rows gives an empty set.
            17 -> {
                val it = it as SQLiteStatement
                return buildSet {
                    while (it.step()) {
                        // toInt keeps only the low 32 bits, so a stored value above Int.MAX_VALUE
                        // wraps; for example, 4294967297 becomes 1.
                        add(it.getLong(0).toInt())
                    }
                }
            }
            // Receives a string and returns Unit without using it.
            18 -> {
                val it = it as String
                return Unit
            }
            19 -> {
                val it = it as String
                return Unit
            }
            // Returns the article's id, or null when the article itself is null.
            20 -> {
                val it = it as WikiArticle?
                return it?.id
            }
            // Falls back to 0 when the resource carries no data, so the result is always a number.
            21 -> {
                val it = it as Resource<WikiArticle>
                return it.data?.commentCount ?: 0
            }
            // Registers the database, SharedPreferences and SessionStore as root-scope singletons,
            // so each resolves to a single instance for the life of the Koin container.
            22 -> {
                val it = it as Module

                val definition = ModuleDefinitions(16)
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val beanDefinition = BeanDefinition(
                    rootQualifier,
                    RoomDatabase::class,
                    null,
                    definition,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory = SingleInstanceFactory(beanDefinition)
                it.indexPrimaryType(factoryInstanceFactory)

                val definition2 = ModuleDefinitions(17)
                val beanDefinition2 = BeanDefinition(
                    rootQualifier,
                    SharedPreferences::class,
                    null,
                    definition2,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
                it.indexPrimaryType(factoryInstanceFactory2)

                val definition13 = ModuleDefinitions(18)
                val beanDefinition3 = BeanDefinition(
                    rootQualifier,
                    SessionStore::class,
                    null,
                    definition13,
                    Kind.Singleton,
                    kotlin.collections.emptyList()
                )
                val factoryInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
                it.indexPrimaryType(factoryInstanceFactory3)

                return Unit
            }
            // Permission-style check. It returns true only when the set holds this exact string,
            // matching is case sensitive, and a set whose elements are not strings gives false.
            23 -> {
                val it = it as Set<*>
                return it.contains("USE_MESSAGING")
            }
            // Same exact-match check for a different entry; an empty set gives false.
            24 -> {
                val it = it as Set<*>
                return it.contains("ACCESS_COLLEAGUE_LIST")
            }
            // Third exact-match check, built the same way as the two above.
            25 -> {
                val it = it as Set<*>
                return it.contains("ACCESS_NOTIFICATIONS")
            }
            // Adjusts the builder in place, so the settings only affect clients built from it
            // afterwards.
            26 -> {
                val it = it as OkHttpClient.Builder
                // Turns off following redirects (plain and SSL) and turns on retrying on connection failure.
                it.followRedirects(false)
                // With redirects off, a 3xx response is returned as is to the interceptors and the
                // caller instead of being followed.
                it.followSslRedirects(false)
                // Lets OkHttp retry a request after certain connection problems, such as a stale
                // pooled connection, before reporting failure.
                it.retryOnConnectionFailure(true)

                return Unit
            }
            // Receives the built client and leaves it unchanged.
            27 -> {
                val it = it as OkHttpClient

                return Unit
            }
            // Wraps one row, imported under the alias MessageAction, into a LikeUIItem through its
            // constructor.
            28 -> {
                val it = it as MessageAction
                return LikeUIItem(it)
            }
            else -> {
                // Fallback for every index outside 0 to 28. It expects another
                // KoinModuleConfigurer, so any other argument makes the cast throw; otherwise it
                // returns Unit.
                val it = it as KoinModuleConfigurer

                return Unit
            }
        }
    }
}
