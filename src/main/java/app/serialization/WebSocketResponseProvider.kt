/*
 * Serves as a no-argument function that returns one serializer picked by the integer kind it was
 * built with. Kind 0 builds a sealed-class serializer covering thirteen WebSocketResponse
 * subtypes, pairing each subtype class with a serializer instance from this package. Kinds 1 to 28
 * return a serializer obtained from a single subtype, or from
 * WebSocketTimelineItemCreatedResponse, through serializer(), cachedSerializer() or
 * typeSerializer(). Every other kind falls through to the WidgetLayoutResponse serializer. The
 * result is typed Any, so callers must cast it to the serializer type they expect.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketTimelineItemCreatedResponse
import com.quaranix.messenger.android.io.model.receive.WidgetLayoutResponse
import kotlinx.serialization.SealedClassSerializer

// Lazy initializer; kind selects which serializer value is produced.
class WebSocketResponseProvider(val kind: Int): () -> Any {

   // the "object order" matches with the order of the returns here.
   override fun invoke(): Any {
      // No work is cached between calls. Each invoke with kind 0 creates a new
      // SealedClassSerializer.
      return when(kind) {
         // The class array and the serializer array are matched by position. Entry 6, ItemCreated,
         // is read with TimelineLikeItemCreatedSerializer.instance, so adding, removing or
         // reordering a subtype means changing both arrays at the same index. The library rejects
         // arrays of unequal length. The serial name and the base class WebSocketMessage are given
         // separately. The trailing empty array supplies no annotations for the base class.
         0 -> SealedClassSerializer("com.quaranix.messenger.android.io.model.receive.WebSocketResponse",
               WebSocketMessage::class, arrayOf(
                  WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse::class, // 0
                  WebSocketResponse.CommentWebSocketResponse.Created::class,          // 1
                  WebSocketResponse.CommentWebSocketResponse.Deleted::class,          // 2
                  WebSocketResponse.CommentWebSocketResponse.Reported::class,         // 3
                  WebSocketResponse.CommentWebSocketResponse.Updated::class,          // 4
                  WebSocketResponse.FileLikeWebSocketResponse.LikeResponse::class,    // 5
                  WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated::class, // 6
                  WebSocketResponse.TimelineLikeWebSocketResponse.ItemDeletedResponse::class, // 7
                  WebSocketResponse.TimelineLikeWebSocketResponse.ItemReportedResponse::class, // 8
                  WebSocketResponse.TimelineLikeWebSocketResponse.ItemShared::class, // 9
                  WebSocketResponse.TimelineLikeWebSocketResponse.LikeResponse::class, // 10
                  WebSocketResponse.TimelineLikeWebSocketResponse.UpdatedResponse::class, // 11
                  WebSocketResponse.TimelinePollWebSocketResponse.Updated::class // 12
              ),
              arrayOf(
                  CommentLikeLikeResponseSerializer.instance,
                 CommentCreatedSerializer.instance,
                 CommentDeletedSerializer.instance,
                 CommentReportedSerializer.instance,
                 CommentUpdatedSerializer.instance,
                 WebSocketLikeResponseSerializer.instance,
                 TimelineLikeItemCreatedSerializer.instance,
                 TimelineItemDeletedSerializer.instance,
                 ItemReportedResponseSerializer.instance,
                 ItemSharedResponseSerializer.instance,
                 LikeResponseSerializer.instance,
                 UpdatedResponseSerializer.instance,
                 TimelinePollUpdatedSerializer.instance
              ),
              arrayOf()
              )
         // From here on, each kind returns exactly one member of one subtype. For most subtypes,
         // neighbouring kinds give serializer() and cachedSerializer(), but the order of the pair
         // changes from one subtype to the next. For example, kind 5 is Deleted's
         // cachedSerializer() while kind 6 is its serializer().
         1 -> WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse.serializer()
         2 -> WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse.cachedSerializer()
         3 -> WebSocketResponse.CommentWebSocketResponse.Created.serializer()
         4 -> WebSocketResponse.CommentWebSocketResponse.Created.cachedSerializer()
         5 -> WebSocketResponse.CommentWebSocketResponse.Deleted.cachedSerializer()
         6 -> WebSocketResponse.CommentWebSocketResponse.Deleted.serializer()
         7 -> WebSocketResponse.CommentWebSocketResponse.Reported.serializer()
         8 -> WebSocketResponse.CommentWebSocketResponse.Reported.cachedSerializer()
         9 -> WebSocketResponse.CommentWebSocketResponse.Updated.cachedSerializer()
         10 -> WebSocketResponse.CommentWebSocketResponse.Updated.serializer()
         11 -> WebSocketResponse.FileLikeWebSocketResponse.LikeResponse.serializer()
         12 -> WebSocketResponse.FileLikeWebSocketResponse.LikeResponse.cachedSerializer()
         13 -> WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated.cachedSerializer()
         14 -> WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated.serializer()
         15 -> WebSocketResponse.TimelineLikeWebSocketResponse.ItemDeletedResponse.cachedSerializer()
         16 -> WebSocketResponse.TimelineLikeWebSocketResponse.ItemDeletedResponse.serializer()
         17 -> WebSocketResponse.TimelineLikeWebSocketResponse.ItemReportedResponse.cachedSerializer()
         18 -> WebSocketResponse.TimelineLikeWebSocketResponse.ItemReportedResponse.serializer()
         19 -> WebSocketResponse.TimelineLikeWebSocketResponse.ItemShared.serializer()
         20 -> WebSocketResponse.TimelineLikeWebSocketResponse.ItemShared.cachedSerializer()
         21 -> WebSocketResponse.TimelineLikeWebSocketResponse.LikeResponse.serializer()
         22 -> WebSocketResponse.TimelineLikeWebSocketResponse.LikeResponse.cachedSerializer()
         23 -> WebSocketResponse.TimelineLikeWebSocketResponse.UpdatedResponse.serializer()
         24 -> WebSocketResponse.TimelineLikeWebSocketResponse.UpdatedResponse.cachedSerializer()
         25 -> WebSocketResponse.TimelinePollWebSocketResponse.Updated.cachedSerializer()
         26 -> WebSocketResponse.TimelinePollWebSocketResponse.Updated.serializer()
         // Updated alone also has a third entry, typeSerializer().
         27 -> WebSocketResponse.TimelinePollWebSocketResponse.Updated.typeSerializer()
         // This is the only kind that serves a type outside the WebSocketResponse hierarchy
         // besides the fallback below.
         28 -> WebSocketTimelineItemCreatedResponse.serializer()
         else -> {
            // Any kind not listed, including negatives and anything above 28, lands here instead
            // of failing.
            WidgetLayoutResponse.serializer()
         }
      }
   }
}
