/*
 * Property delegates that create view bindings lazily from a bind or inflate function. The
 * fragment delegate caches its binding only while the view lifecycle lives and clears it when that
 * lifecycle is destroyed. The activity delegates cache their binding for the activity's life. The
 * inflate variant binds by reflection to the content already set, or inflates and sets the content
 * itself when there is none.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of the fragment's view, made on first use and dropped when the view is destroyed,
 * so the next view gets its own binding.
 */
fun <T : Any> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingProperty(bind)

/** The delegates in call form (ViewBindingDelegates.viewBinding(activity, bind)). */
object ViewBindingDelegates {
    fun <T : Any> viewBinding(activity: ComponentActivity, bind: (View) -> T): ReadOnlyProperty<ComponentActivity, T> =
        activity.viewBinding(bind)
}

/** The binding of the activity's content view, made on first use, after setContentView. */
fun <T : Any> ComponentActivity.viewBinding(bind: (View) -> T): ReadOnlyProperty<ComponentActivity, T> =
    ActivityViewBindingProperty(bind)

/**
 * The binding of the activity's content view, for bindings given by their inflate function: the
 * content the activity already has (its constructor's layout) is bound through the binding's
 * static bind(View); with no content yet, [inflate] makes it and it becomes the content view.
 */
@JvmName("viewBindingByInflate")
inline fun <reified T : Any> ComponentActivity.viewBinding(noinline inflate: (LayoutInflater) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        // The first child of the content frame is the root of whatever setContentView placed; null
        // means there is no content yet.
        val content = requireViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (content != null) {
            // Calls the generated static bind(View) by reflection, so T must be a generated
            // binding class; a missing method throws.
            T::class.java.getMethod("bind", View::class.java).invoke(null, content) as T
        } else {
            // The root comes from getRoot by reflection and becomes the content view; later reads
            // reuse this same lazy value.
            inflate(layoutInflater).also { setContentView(T::class.java.getMethod("getRoot").invoke(it) as View) }
        }
    }

private class FragmentViewBindingProperty<T : Any>(private val bind: (View) -> T) : ReadOnlyProperty<Fragment, T> {
    /**
     * The binding of the current view; null before the first access and after the view is
     * destroyed.
     */
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        // viewLifecycleOwner throws when the fragment has no view, so access must fall between
        // onCreateView and onDestroyView.
        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        val created = bind(thisRef.requireView())
        // A read during view destruction still gets a binding, but that binding is neither cached
        // nor observed, so it cannot outlive the view.
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            binding = created
            // One observer per cached binding: after destroy clears it, the next access binds the
            // new view and registers again.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
        }
        return created
    }
}

private class ActivityViewBindingProperty<T : Any>(private val bind: (View) -> T) : ReadOnlyProperty<ComponentActivity, T> {
    private var binding: T? = null

    /**
     * Bound on the first read and kept for the activity's life, so setContentView must have run
     * before that read.
     */
    override fun getValue(thisRef: ComponentActivity, property: KProperty<*>): T =
        binding ?: bind(thisRef.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0)).also { binding = it }
}
