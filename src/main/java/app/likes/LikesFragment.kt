/*
 * Shows a bottom sheet listing likes. When the view is created, it wires in the adapter and layout
 * manager from LazyProvider, feeds the view model's paged userLikes to the adapter and puts the
 * headline string in the title. Dependencies come from a generated component: onAttach wraps the
 * context, then inject fills the lateinit fields once, and those fields have to be set before any
 * lazy adapter, layout manager or navigator is read. Picking a sender opens it through the
 * navigator, and if that throws, the view model's error text is shown as a toast.
 */
package app.likes

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.FeatureAccess
import app.actions.Navigator
import app.data.BlogInfo
import app.databinding.FragmentLikesBinding
import g6.NavigatorFactory as ActivityPresenterFactory
import app.di.FeedFragmentComponent as ClientConfig
import app.factories.FactoryProducer
import app.images.ContactImageLoader
import app.list.ListItem
import app.owners.OwnerProducer
import app.reactions2.BookmarkListener
import app.sharereceiver.ViewModelOwnerLookup as OwnerLazyLambda
import app.continuation.SessionStore
import com.quaranix.messenger.android.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlin.coroutines.CoroutineContext

class LikesFragment : BottomSheetDialogFragment(), BookmarkListener,
    GeneratedComponentManager<Any> {

    @Volatile
    private var generatedComponentCache: FragmentComponentManager? = null
    private val componentLock: Any = Any()
    /**
     * Set on the first inject call, so later attach calls leave the fields as they are.
     */
    private var injected: Boolean = false
    /**
     * Context wrapper made once by initComponentManager and returned by getContext; null until the
     * first attach.
     */
    private var componentManager: ContextWrapper? = null
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled; when true,
     * getContext keeps returning the wrapper even after the base context is gone.
     */
    private var injectedContext: Boolean = false
    /**
     * LazyThreadSafetyMode.NONE does no locking, so first reads are expected on a single thread.
     */
    private val storeLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(this, 29))

    lateinit var navigatorFactory: ActivityPresenterFactory

    lateinit var featureManager: FeatureAccess

    lateinit var imageLoader: ContactImageLoader

    lateinit var sharedPrefsStorage: SessionStore

    /**
     * Set in inject and passed to the adapter as its coroutine context.
     */
    lateinit var coroutineContext: CoroutineContext
    lateinit var binding: FragmentLikesBinding
    /**
     * Store, factory and creation extras are all read through storeLazy; the view model is fetched
     * on the first read of value.
     */
    internal val viewModelLazy = ViewModelLazy(
        LikesViewModel::class,
        { OwnerLazyLambda(storeLazy, 20)() as ViewModelStore },
        FactoryProducer(5, this, storeLazy),
        { OwnerLazyLambda(storeLazy, 21)() as CreationExtras }
    )

    /**
     * LazyProvider mode 0; the lazy is a field, so the adapter built on first read is kept for the
     * fragment's life, not just one view's.
     */
    private val adapterLazy = lazy(
        LazyProvider(
            this,
            0
        )
    )

    private val layoutManagerLazy = lazy(
        LazyProvider(
            this, 1
        )
    )

    /**
     * LazyProvider mode 2: the object that onSenderSelected casts to Navigator.
     */
    private val analyticsLazy = lazy(
        LazyProvider(
            this,
            2
        )
    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The casts match LazyProvider modes 0 and 1; onAttach runs before onViewCreated, so the
        // injected fields these lazies read are already set.
        binding.likesList.adapter = adapterLazy.value as LikesAdapter
        binding.likesList.layoutManager = layoutManagerLazy.value as LinearLayoutManager
        binding.closeButton.setOnClickListener { dismiss() }
        // Observed with the view as owner: onResume drops the activity-owned observers.
        viewModelLazy.value.userLikes.observe(
            viewLifecycleOwner,
            Observer { value ->
                val target = this@LikesFragment
                // Unchecked cast; a null value is passed straight to submitList.
                val items = value as PagedList<ListItem>?
                (target.adapterLazy.value as LikesAdapter)
                    .submitList(items)
            }
        )

        // The headline string goes into the title through TextObserver mode 0.
        viewModelLazy.value.getString(R.string.likes_headline)
            .observe(
                viewLifecycleOwner,
                ObserverWrapper(0, TextObserver(this, 0))
            )
    }

    /**
     * Any exception from opening the sender is caught, and the view model's errorMessage is then
     * shown as a toast through TextObserver mode 1, with the fragment, not its view, as owner.
     */
    override fun onSenderSelected(sender: BlogInfo) {
        try {
            (analyticsLazy.value as Navigator).openSender(sender)
        } catch (ex: Exception) {
            viewModelLazy.value.errorMessage.observe(this,
                ObserverWrapper(0, TextObserver(this , 1)))
        }
    }


    /**
     * Activity overload: checks that a repeat attach comes from the same activity the existing
     * wrapper was made for, then sets up as the Context overload does.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val t1 = componentManager
        Preconditions.checkState(
            t1 == null || FragmentComponentManager.findActivity(
                t1
            ) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initComponentManager()
        inject()
    }

    /**
     * initComponentManager and inject each act only once, so passing through both onAttach
     * overloads does the setup a single time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentManager()
        inject()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToParent false; the fragment machinery attaches the view.
        binding = FragmentLikesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater onto a context wrapper made from this fragment, so views inflated
        // with it get that wrapper as context.
        val cloneInContext = inflater
            .cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
        return cloneInContext
    }

    /**
     * Double-checked locking: the unlocked null check skips the lock once the manager exists, and
     * the check inside the lock stops two threads from each creating one.
     */
    override fun generatedComponent(): Any {
        if (generatedComponentCache == null) {
            synchronized(componentLock) {
                if (generatedComponentCache == null) {
                    generatedComponentCache = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentCache!!.generatedComponent()
    }

    /**
     * Removes every pager observer owned by the activity on each resume (the list's own observer
     * follows the view).
     */
    override fun onResume() {
        super.onResume()
        viewModelLazy.value.userLikes.removeObservers(requireActivity())
    }


    /**
     * Returns null only while the base context is null and the fix flag is false; otherwise
     * returns the wrapper kept by initComponentManager.
     */
    override  fun getContext(): Context? {
        return if (super.getContext() == null && !injectedContext) {
            null
        } else {
            initComponentManager()
            return componentManager
        }
    }

    /**
     * Wraps the default factory in the fragment factory from DefaultViewModelFactories.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Does its work once: later calls see a non-null componentManager and skip. It needs the base
     * context, since super.getContext()!! throws when it is null.
     */
    private fun initComponentManager() {
        if (componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext()!!, this)
            injectedContext  = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    // Fills the dependencies from the generated component, once.
    private fun inject() {
        if (!injected) {
            injected = true
            val generatedComponent = generatedComponent()
            // Each field below is read from this component or its appComponent; the cast throws if
            // the component has another type.
            val clientConfig = generatedComponent as ClientConfig
            navigatorFactory = clientConfig.fragmentModule.provider0.get() as ActivityPresenterFactory
            val appComponent = clientConfig.appComponent
            imageLoader = appComponent.lazyBinding74.get() as ContactImageLoader
            featureManager = appComponent.createPreferencesStore()
            sharedPrefsStorage = appComponent.sharedPrefsStorage.get() as SessionStore
            coroutineContext = appComponent.dispatcher.get() as CoroutineContext
        }
    }
}
