/*
 * Zero-argument function whose invoke builds one value chosen by caseIndex: serializers for
 * response and request models, recycler item decorations sized in dp, an enum serializer for
 * AttachmentType, or upload placeholders. Each instance is fixed to one index when constructed, so
 * a single class can back many separate lazy initializers. Indices 0 to 28 each have their own
 * case; any other index, including negatives, falls to the default. Serializer cases delegate to
 * the model types, while decoration and upload cases construct new objects on every call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.AttachmentType;
import com.quaranix.messenger.android.io.model.receive.WidgetLayoutSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.WidgetRowResponse;
import com.quaranix.messenger.android.io.model.receive.WikiArticleResponse;
import com.quaranix.messenger.android.io.model.send.AnalyticsPayloadRequest;
import com.quaranix.messenger.android.io.model.send.CreateChannelRequest;
import app.data.request.CreateTimelinePostRequest;
import com.quaranix.messenger.android.io.model.send.LatestBlogArticleListRequest;
import com.quaranix.messenger.android.io.model.send.PostCommentRequest;
import com.quaranix.messenger.android.io.model.send.ReportItemRequest;
import com.quaranix.messenger.android.io.model.send.SendMessageRequest;
import com.quaranix.messenger.android.io.model.send.ShareItemRequest;
import com.quaranix.messenger.android.io.model.send.StoryChannel;
import com.quaranix.messenger.android.io.model.send.UpdateChannelRequest;
import com.quaranix.messenger.android.io.model.send.UpdateUserRequest;
import com.quaranix.messenger.android.io.model.send.UpdateUserRoleRequest;
import com.quaranix.messenger.android.io.model.send.WebPreviewsRequest;

import app.camera.ViewUtils;
import app.data.AttachmentUpload;
import app.data.FileUpload;
import app.data.PendingUpload;
import app.feed2.NewsFragment;
import app.home.widgets.WidgetsFragment;
import app.ui.recycler.EdgeSpacingDecoration;
import app.ui.recycler.GridSpacingDecoration;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import kotlinx.serialization.internal.EnumsKt;

public final class SerializerFactory implements Function0 {
    /**
     * Selects the branch taken in invoke; set once in the constructor and never changed.
     */
    public final int caseIndex;

    public SerializerFactory(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return WidgetLayoutSettingsResponse.serializer();
            case 1:
                return WidgetRowResponse.serializer();
            case 2:
                return WikiArticleResponse.serializer();
            case 3:
                return AnalyticsPayloadRequest.serializer();
            case 4:
                // Several request types expose extra serializers for nested or element types, such
                // as childSerializer and nestedSerializer, besides their own serializer.
                return CreateChannelRequest.childSerializer();
            case 5:
                return CreateChannelRequest.serializer();
            case 6:
                return CreateTimelinePostRequest.childSerializer();
            case 7:
                return CreateTimelinePostRequest.serializer();
            case 8:
                return CreateTimelinePostRequest.nestedSerializer();
            case 9:
                return LatestBlogArticleListRequest.serializer();
            case 10:
                return LatestBlogArticleListRequest.childSerializer();
            case 11:
                return PostCommentRequest.childSerializer();
            case 12:
                return PostCommentRequest.serializer();
            case 13:
                return ReportItemRequest.serializer();
            case 14:
                return SendMessageRequest.serializer();
            case 15:
                return ShareItemRequest.serializer();
            case 16:
                return StoryChannel.serializer();
            case 17:
                return UpdateChannelRequest.memberIdsSerializer();
            case 18:
                return UpdateUserRequest.propertiesSerializer();
            case 19:
                return UpdateUserRoleRequest.roleSerializer();
            case 20:
                return WebPreviewsRequest.childSerializer();
            case 21:
                return WebPreviewsRequest.serializer();
            case 22: {
                // Reading the properties array makes sure the fragment class is initialized.
                KProperty[] delegatedProperties = WidgetsFragment.properties;
                // A 12 dp edge spacing with 4 as the second argument; case 24 builds the same
                // decoration without reading the fragment properties.
                return new EdgeSpacingDecoration(ViewUtils.dp(12), 4);
            }
            case 23: {
                KProperty[] delegatedProperties = WidgetsFragment.properties;
                // Grid spacing of 8 dp and 16 dp with false; case 25 uses 8 dp and 0 dp instead.
                return new GridSpacingDecoration(ViewUtils.dp(8), ViewUtils.dp(16), false);
            }
            case 24:
                return new EdgeSpacingDecoration(ViewUtils.dp(12), 4);
            case 25:
                return new GridSpacingDecoration(ViewUtils.dp(8), ViewUtils.dp(0), false);
            case 26: {
                // Same idea as cases 22 and 23, but reading NewsFragment properties.
                KProperty[] delegatedProperties = NewsFragment.properties;
                // Same 12 dp edge spacing as cases 22 and 24, but with 6 as the second argument.
                return new EdgeSpacingDecoration(ViewUtils.dp(12), 6);
            }
            case 27:
                // Builds an enum serializer keyed by the fully qualified class name over all
                // AttachmentType constants in declaration order.
                return EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.model.AttachmentType", AttachmentType.values());
            case 28:
                // Reads both lazy values, creating them on first access, and wraps them in one
                // PendingUpload.
                return new PendingUpload((AttachmentUpload) AttachmentUpload.lazyAttachment.getValue(), (FileUpload) FileUpload.lazyFile.getValue());
            default:
                // Default for any index not listed above: an attachment upload with two empty
                // strings and a null middle argument.
                return new AttachmentUpload("", null, "");
        }
    }
}
