/*
 * Builds view models for six contact and comment fragments, through either the one-argument path
 * a() or the extras path b(). Both paths work out a key and a handle, then hand off to
 * createViewModel. The handle comes from a controller made by n0_2.c when a saved-state registry
 * exists, otherwise from n0_2.d over the extras. createViewModel chooses how to build the view
 * model from the variant number fixed at construction and casts the fragment to the matching type.
 * When a controller is used, it is attached to the new view model under the savedstate tag, and
 * d() later passes each view model to n0_2.b with the same registry and owner.
 */
package app.contacts

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.A0_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.x0_2
import androidx.lifecycle.x_2
import androidx.lifecycle.z0_2
import login.BaseFragment
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import contactlist.ContactsListFragment
import groupadd.AddGroupMembersFragment
import newchat.NewChatContactsFragment
import newgroup.NewGroupContactsFragment
import remote.CommentsRemoteDataSource
import app.comments.SubCommentsViewModel

/**
 * This class mimics the SavedStateViewModelFactory, but is used to create
 * our own assisted-injection compatible view models.
 */
class AssistedViewModelFactory(
    owner: BaseFragment,
    defaultArgs: Bundle?,
    private val fragment: BaseFragment,
    private val variant: Int
) : z0_2(), x0_2 {

    /**
     * Both are read from the owner once, at construction, and either can be null; which of them is
     * null decides which create path can succeed.
     */
    private val savedStateRegistry: k5.l? = owner.X0.D as k5.l?
    private val savedStateOwner: x_2? = owner.T0_3
    private val defaultArgs: Bundle? = defaultArgs

    /**
     * Uses the class's canonical name as the key, and refuses to run unless the owner yielded a
     * saved-state owner, so only factories built from such an owner can serve this path.
     */
    override fun <T : v0_2> a(modelClass: Class<T>): T {
        // Local and anonymous classes have no canonical name, so they are rejected before any
        // saved state is touched.
        val canonicalName: String =
            requireNotNull(modelClass.canonicalName) {
                "Local and anonymous classes can not be ViewModels"
            }
        if (savedStateOwner == null) {
            throw UnsupportedOperationException(
                "AbstractSavedStateViewModelFactory constructed with empty constructor supports only " +
                    "calls to create(modelClass: Class<T>, extras: CreationExtras)."
            )
        }
        val controller = n0_2.c(savedStateRegistry!!, savedStateOwner, canonicalName, defaultArgs)
        val viewModel = createViewModel(canonicalName, modelClass, controller.i)
        // Attaches the controller under the same tag string that b() uses, so both paths leave the
        // view model in the same shape.
        viewModel.a("androidx.lifecycle.savedstate.vm.tag", controller)
        return viewModel
    }

    /**
     * The key comes from the extras instead of the class name, so two view models of one class can
     * live under different keys; a missing key fails with IllegalStateException from checkNotNull.
     */
    override fun <T : v0_2> b(modelClass: Class<T>, extras: Y2.f_2): T {
        val key = checkNotNull(extras.a(A0_2.b) as String?) {
            "VIEW_MODEL_KEY must always be provided by ViewModelProvider"
        }

        val savedStateRegistry = savedStateRegistry

        // The branch depends only on whether a registry was found; the owner is then assumed
        // present.
        return if (savedStateRegistry != null) {
            val controller = n0_2.c(savedStateRegistry, savedStateOwner!!, key, defaultArgs)
            val viewModel = createViewModel(key, modelClass, controller.i)
            viewModel.a("androidx.lifecycle.savedstate.vm.tag", controller)
            viewModel
        } else {
            // Without a registry no controller is made or attached, and the handle is derived from
            // the extras alone.
            createViewModel(key, modelClass, n0_2.d(extras))
        }
    }

    /**
     * Does nothing when no registry was found, matching the b() branch that attached no
     * controller.
     */
    override fun d(viewModel: v0_2) {
        savedStateRegistry?.let { registry ->
            n0_2.b(viewModel, registry, savedStateOwner!!)
        }
    }

    // Builds the view model of the fragment that [variant] stands for.
    @Suppress("UNCHECKED_CAST")
    fun <T : v0_2> createViewModel(key: String, modelClass: Class<T>, handle: k0_2): T {
        // Each branch casts fragment to one concrete type, so a variant paired with the wrong
        // fragment type throws ClassCastException here. The final cast to T is unchecked, so a
        // mismatch with modelClass only surfaces where the caller uses the result.
        return when (variant) {
            0 -> {
                val frag = fragment as GroupMembersFragment
                val realCreator = frag.baseManageGroupChannelContactsListViewModelFactory
                // A missing contacts extra becomes an empty list, so the creator always receives a
                // non-null list.
                val contacts =
                    frag.G0().intent.getParcelableArrayListExtra<Parcelable>("contacts")

                realCreator.create(contacts ?: emptyList()) as T
            }
            1 -> {
                val frag = fragment as SubCommentsFragment
                val realCreator = frag.subCommentsViewModelFactory
                // Extras missing from the intent fall back to an empty parent comment, frozen
                // comments hidden and writing allowed.
                val parentComment = frag.G0().intent.getStringExtra("parentComment") ?: ""
                val showFreezeComments = frag.G0().intent.getBooleanExtra("showFreezeComments", false)
                val allowWritingComments = frag.G0().intent.getBooleanExtra("allowWritingComments", true)
                val fragmentComponent = realCreator.fragmentComponent
                val singleton = fragmentComponent.singletonComponent
                val errorHandler = singleton.errorHandlerProvider.get()
                val sessionRepository = singleton.sessionRepositoryProvider.get()
                val userRepository = singleton.userRepositoryProvider.get()
                val channelRepository = singleton.channelRepositoryProvider.get()
                val ioDispatcher = singleton.ioDispatcherProvider.get()
                val defaultDispatcher = singleton.defaultDispatcherProvider.get()
                val userPresenceRepository = singleton.userPresenceRepositoryProvider.get()
                val resourceProvider = singleton.resourceProvider()
                val preferences = singleton.preferencesProvider.get()
                // The remote data source's six dependencies come from the singleton component
                // reached through the activity component, not from the one that supplies the rest
                // of the arguments.
                val dataSourceComponent = fragmentComponent.activityComponent.singletonComponent
                val apiInterface = dataSourceComponent.apiInterfaceProvider.get()
                val dataSourceMediaRepository = dataSourceComponent.mediaRepositoryProvider.get()
                val dataSourceErrorHandler = dataSourceComponent.errorHandlerProvider.get()
                val dataSourcePreferences = dataSourceComponent.preferencesProvider.get()
                val dataSourceFeatureFlags = dataSourceComponent.featureFlagsProvider.get()
                val dataSourceResources = dataSourceComponent.resourceProvider()
                val commentsDataSource = CommentsRemoteDataSource(
                    apiInterface, dataSourceMediaRepository, dataSourceErrorHandler,
                    dataSourcePreferences, dataSourceFeatureFlags, dataSourceResources
                )
                val messageRepository = singleton.messageRepositoryProvider.get()
                val dateFormatter = singleton.dateFormatter()
                val likeRepository = singleton.likeRepositoryProvider.get()
                val mediaUploader = singleton.mediaUploader()
                val mediaRepository = singleton.mediaRepositoryProvider.get()
                val translationRepository = singleton.translationRepositoryProvider.get()
                val attachmentRepository = singleton.attachmentRepositoryProvider.get()
                val featureFlags = singleton.featureFlagsProvider.get()
                val permissionChecker = singleton.permissionCheckerProvider.get()
                // Arguments are positional and several share types, so their order must follow the
                // constructor's parameter order exactly.
                SubCommentsViewModel(
                    parentComment, showFreezeComments, allowWritingComments, errorHandler,
                    sessionRepository, userRepository, channelRepository, ioDispatcher,
                    defaultDispatcher, userPresenceRepository, resourceProvider, preferences,
                    commentsDataSource, messageRepository, dateFormatter, likeRepository,
                    mediaUploader, mediaRepository, translationRepository, attachmentRepository,
                    featureFlags, permissionChecker
                ) as T
            }
            2 -> {
                val frag = fragment as ContactsListFragment
                val realCreator = frag.contactsListViewModelFactory
                // The list fragment's own isMultiSelect flag decides the mode; variants 4 and 5
                // below fix it to false and true.
                realCreator.create(frag.isMultiSelect) as T
            }
            3 -> {
                val frag = fragment as AddGroupMembersFragment
                val realCreator = frag.baseManageGroupChannelContactsListViewModelFactory
                // Handled the same way as variant 0: a missing extra becomes an empty list.
                val contacts =
                    frag.G0().intent.getParcelableArrayListExtra<Parcelable>("contacts")

                realCreator.create(contacts ?: emptyList()) as T
            }
            4 -> {
                val frag = fragment as NewChatContactsFragment
                val realCreator = frag.contactsListViewModelFactory
                realCreator.create(false) as T
            }
            else -> {
                // Any variant outside 0 to 4 reaches this branch, so an unknown number is treated
                // as the new-group case.
                val frag = fragment as NewGroupContactsFragment
                val realCreator = frag.contactsListViewModelFactory
                realCreator.create(true) as T
            }
        }
    }
}
