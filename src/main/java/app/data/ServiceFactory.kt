/*
 * Builds the object picked by a fixed integer id, anew on each call where the branch constructs
 * one. The choices are list and map serializers for JSON payloads, values from several HTTP-client
 * and utility helpers, a view-model factory, and RecyclerView layout managers and spacing
 * decorations. The id is set once at construction, so one instance keeps yielding the same kind of
 * object. Callers must cast the Any result to the type their id produces.
 */
package app.data

import androidx.recyclerview.widget.LinearLayoutManager
import app.camera.ViewUtils
import app.lifecycle.ViewModelInitializer
import app.model.RegisteredViewModel
import app.serialization.PollWidgetOptionResponseSerializer
import app.serialization.WidgetMediaFileResponseSerializer
import app.ui.recycler.EdgeSpacingDecoration
import app.ui.recycler.GridSpacingDecoration
import app.util.DefaultHolder
import app.viewmodel.ViewModelFactoryBuilder
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.DoubleReceivePluginKt
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.ClientPluginInstance
import io.ktor.client.plugins.api.CreatePluginUtilsKt
import io.ktor.client.plugins.cache.HttpCacheEntryKt
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.client.plugins.logging.LoggerJvmKt
import io.ktor.util.Attributes
import io.ktor.util.StatelessHmacNonceManager
import io.ktor.util.debug.IntellijIdeaDebugDetector
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonElementSerializer

// Produces the value selected by id each time it is invoked
class ServiceFactory(val id: Int) : () -> Any {

    /**
     * The activity is neither stored nor used; only id is passed on to the primary constructor.
     */
    constructor(activity: CreateTimelineItemActivity, id: Int) : this(id)

    /**
     * Ids 0 to 28 each map to one branch, and ids 25 and 28 build the same decoration. Any other
     * id, negative ones included, returns Attributes(true).
     */
    override fun invoke(): Any {
        return when (id) {
            // Ids 0 to 5 give serializers: lists of strings, poll options, media files or list
            // entries, a string-keyed map of nullable JSON elements, and a child serializer of
            // WikiArticle.
            0 -> ArrayListSerializer(StringSerializer)
            1 -> ArrayListSerializer(PollWidgetOptionResponseSerializer)
            2 -> LinkedHashMapSerializer(StringSerializer, JsonElementSerializer.nullable)
            3 -> ArrayListSerializer(WidgetMediaFileResponseSerializer)
            4 -> ArrayListSerializer(ListEntrySerializer)
            5 -> WikiArticle.childSerializer()
            6 -> DefaultRequest.DefaultRequestBuilder.a()
            7 -> DoubleReceivePluginKt.a()
            8 -> ClientPluginBuilder.a()
            9 -> ClientPluginInstance.g()
            10 -> CreatePluginUtilsKt.a()
            11 -> HttpCacheEntryKt.a()
            12 -> AcceptAllCookiesStorage.l()
            13 -> LoggerJvmKt.a()
            14 -> StatelessHmacNonceManager.a()
            15 -> StatelessHmacNonceManager.b()
            16 -> IntellijIdeaDebugDetector.a()
            17 -> androidx.lifecycle.q0_2()
            18 -> {
                // Each call makes a fresh builder and registers one initializer, for
                // RegisteredViewModel, before building the factory.
                val builder = ViewModelFactoryBuilder(0)
                val initializer = ViewModelInitializer(6)
                builder.addInitializer(RegisteredViewModel::class, initializer)
                builder.build()
            }
            19 -> DefaultHolder()
            20 -> Unit
            // Spacings are written in dp and converted to pixels with ViewUtils.dpToPx each time
            // the decoration is built.
            21 -> GridSpacingDecoration(ViewUtils.dpToPx(12), 6)
            // Ids 22 and 23 differ only in the first argument; both pass false as the second.
            22 -> LinearLayoutManager(0, false)
            23 -> LinearLayoutManager(1, false)
            24 -> EdgeSpacingDecoration(0, ViewUtils.dpToPx(16), false)
            25 -> GridSpacingDecoration(ViewUtils.dpToPx(16), 4)
            26 -> GridSpacingDecoration(ViewUtils.dpToPx(12), 4)
            27 -> EdgeSpacingDecoration(ViewUtils.dpToPx(8), ViewUtils.dpToPx(0), false)
            28 -> GridSpacingDecoration(ViewUtils.dpToPx(16), 4)
            else -> Attributes(true)
        }
    }
}
