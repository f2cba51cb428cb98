/*
 * Maps an integer fixed at construction to one serializer-building call, so a single Callback
 * class can stand behind many serializers that are built only when asked for. A caller creates an
 * instance with a kind, and later invoke() switches on that kind. It then returns the result of
 * the matching static create method on a receive model, or an enum serializer built from a
 * qualified name and the enum's constants. Kinds 0 to 28 each have their own case, and every other
 * value falls to the default EventStatus enum serializer. The only state is the final kind, so
 * instances share nothing.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.EventStatus;
import com.quaranix.messenger.android.io.model.UserRole;
import com.quaranix.messenger.android.io.model.receive.ActiveLanguages;
import com.quaranix.messenger.android.io.model.receive.AppNavigation;
import com.quaranix.messenger.android.io.model.receive.AppResponse;
import com.quaranix.messenger.android.io.model.receive.AppSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse;
import com.quaranix.messenger.android.io.model.receive.BlogNewsFeedResponse;
import com.quaranix.messenger.android.io.model.receive.BookmarkContent;
import com.quaranix.messenger.android.io.model.receive.BookmarkingWidgetSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.CapabilitiesResponse;
import com.quaranix.messenger.android.io.model.receive.Channel;
import com.quaranix.messenger.android.io.model.receive.ChannelResponse;
import com.quaranix.messenger.android.io.model.receive.CommentResponse;
import com.quaranix.messenger.android.io.model.receive.CommentTargetResponse;
import com.quaranix.messenger.android.io.model.receive.CommunityItemResponse;
import com.quaranix.messenger.android.io.model.receive.CommunityMembershipResponse;
import com.quaranix.messenger.android.io.model.receive.DownloadWidgetDataResponse;
import com.quaranix.messenger.android.io.model.receive.DownloadsWidgetSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.EntryPointResponse;
import com.quaranix.messenger.android.io.model.receive.EventDetailsResponse;
import com.quaranix.messenger.android.io.model.receive.EventResponse;
import com.quaranix.messenger.android.io.model.receive.EventType;

import kotlinx.serialization.internal.EnumsKt;

// Lazily supplies the serializer selected by kind.
public final class ModelSerializerFactory implements functions.Callback {
    /**
     * Read only by invoke() and final, so it fixes which serializer this instance produces for its
     * whole life; for example, kind 14 always means CommentResponse.createSerializer().
     */
    public final int kind;

    /**
     * The value is not range-checked here, so an out-of-range kind is accepted and only shows up
     * when invoke() takes the default branch.
     */
    public ModelSerializerFactory(int i) {
        this.kind = i;
    }

    @Override // functions.Callback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ActiveLanguages.createSerializer();
            case 1:
                return AppNavigation.createSerializer();
            case 2:
                return AppResponse.createSerializer();
            case 3:
                return AppSettingsResponse.createSerializer();
            case 4:
                // Some models expose several numbered create methods, and consecutive kinds pick
                // among them: kind 4 yields BlogItemDetailResponse's first serializer and kind 5
                // its second.
                return BlogItemDetailResponse.createFirstSerializer();
            case 5:
                return BlogItemDetailResponse.createSecondSerializer();
            case 6:
                return BlogNewsFeedResponse.createFirstSerializer();
            case 7:
                return BlogNewsFeedResponse.createSecondSerializer();
            case 8:
                return BookmarkContent.createSerializer();
            case 9:
                return BookmarkingWidgetSettingsResponse.createSerializer();
            case 10:
                return CapabilitiesResponse.createSerializer();
            case 11:
                return Channel.createSerializer();
            case 12:
                return ChannelResponse.createFirstSerializer();
            case 13:
                return ChannelResponse.createSecondSerializer();
            case 14:
                return CommentResponse.createSerializer();
            case 15:
                return CommentTargetResponse.createSerializer();
            case 16:
                return CommunityItemResponse.createFirstSerializer();
            case 17:
                return CommunityItemResponse.createSecondSerializer();
            case 18:
                return CommunityItemResponse.createThirdSerializer();
            case 19:
                // CommunityItemResponse has the most entries here, five in all, on kinds 16
                // through 20 in order from first to fifth.
                return CommunityItemResponse.createFourthSerializer();
            case 20:
                return CommunityItemResponse.createFifthSerializer();
            case 21:
                return CommunityMembershipResponse.createSerializer();
            case 22:
                return DownloadWidgetDataResponse.createSerializer();
            case 23:
                return DownloadsWidgetSettingsResponse.createSerializer();
            case 24:
                return EntryPointResponse.createSerializer();
            case 25:
                return EventDetailsResponse.createSerializer();
            case 26:
                return EventResponse.createSerializer();
            case 27:
                return EventType.createSerializer();
            case 28:
                // The first argument becomes the serial name of the enum serializer, here the
                // enum's fully qualified class name. UserRole.values() supplies the constants in
                // declaration order as a fresh array on each call.
                return EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.model.UserRole", UserRole.values());
            // This is a catch-all and not just kind 29: kinds 29, 100 or -1 all return the
            // EventStatus enum serializer, so a wrong kind yields this serializer instead of
            // throwing.
            default:
                return EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.model.EventStatus", EventStatus.values());
        }
    }
}
