package tasks

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import org.json.JSONObject

/** The analytics events' properties as JSON, and the view-model factories of the injected screens. */
object JsonConverter {
    /** The event properties [map] as the JSON object the analytics tracker sends. */
    @JvmStatic
    fun toJson(map: Map<String, Any?>): JSONObject = JSONObject(map)

    /** The activity's view-model factory, wrapped so that injected view models come from the graph. */
    @JvmStatic
    fun viewModelFactory(activity: ComponentActivity, factory: ViewModelProvider.Factory): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(activity, factory)

    /** The fragment's view-model factory, wrapped the same way. */
    @JvmStatic
    fun fragmentFactory(fragment: Fragment, factory: ViewModelProvider.Factory): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(fragment, factory)
}
