/*
 * Maps a fixed integer index to one serializer factory call and runs that call each time invoke()
 * is called, so one Callback class can stand in for thirty branches. The index is set once in the
 * constructor and never changes, so a given instance always takes the same branch. Most branches
 * delegate to a model type's own createSerializer-style method. Two branches build annotated enum
 * serializers inline from kotlinx.serialization's internal EnumsKt helpers. The default branch
 * builds a simple enum serializer. The class keeps no other state, so whatever the chosen factory
 * returns is handed straight back to the caller.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TargetDataResponse;
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum;
import com.quaranix.messenger.android.io.model.receive.Teaser;
import com.quaranix.messenger.android.io.model.receive.TeaserWidgetSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse;
import com.quaranix.messenger.android.io.model.receive.TimelineItemType;
import com.quaranix.messenger.android.io.model.receive.TimelineLikeResponse;
import com.quaranix.messenger.android.io.model.receive.TimeoffResponse;
import com.quaranix.messenger.android.io.model.receive.WebSocketBaseResponse;
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelLeaveResponse;
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelStatusUpdatedResponse;
import com.quaranix.messenger.android.io.model.receive.WebSocketChannelUpdatedResponse;
import com.quaranix.messenger.android.io.model.receive.WebSocketEventType;
import com.quaranix.messenger.android.io.model.receive.WebSocketMessageCreatedResponse;
import com.quaranix.messenger.android.io.model.receive.WebSocketNotificationResponse;
import com.quaranix.messenger.android.io.model.receive.WebSocketPreviewStatusResponse;

import java.lang.annotation.Annotation;

import functions.Callback;
import kotlinx.serialization.internal.EnumsKt;

// Lazily creates the serializer selected by index.
public final class SerializerFactory2 implements Callback {
    /**
     * Selects the branch in invoke(); public and final, so callers can read it but not change it
     * after construction.
     */
    public final int index;

    /**
     * Accepts any int; out-of-range values are not rejected here but fall to the default branch in
     * invoke().
     */
    public SerializerFactory2(int i) {
        this.index = i;
    }

    /**
     * Returns Object because it fulfils the generic Callback contract, so callers must cast the
     * result to the serializer type they expect.
     */
    @Override
    public final Object invoke() {
        // Example: new SerializerFactory2(18).invoke() returns TimeoffResponse.createSerializer(),
        // while an index of 29, 40 or -1 matches no case and reaches default.
        switch (this.index) {
            // Indexes 0 to 4 call the five numbered TargetDataResponse factories in order, so case
            // 2 maps to createThirdSerializer.
            case 0: {
                return TargetDataResponse.createFirstSerializer();
            }
            case 1: {
                return TargetDataResponse.createSecondSerializer();
            }
            case 2: {
                return TargetDataResponse.createThirdSerializer();
            }
            case 3: {
                return TargetDataResponse.createFourthSerializer();
            }
            case 4: {
                return TargetDataResponse.createFifthSerializer();
            }
            case 5: {
                return TargetTypeEnum.createSerializer();
            }
            case 6: {
                return Teaser.createSerializer();
            }
            case 7: {
                return TeaserWidgetSettingsResponse.createSerializer();
            }
            // Indexes 8 to 15 call the eight numbered TimelineItemResponse factories in order, so
            // case 8 maps to createFirstSerializer and case 15 to createEighthSerializer.
            case 8: {
                return TimelineItemResponse.createFirstSerializer();
            }
            case 9: {
                return TimelineItemResponse.createSecondSerializer();
            }
            case 10: {
                return TimelineItemResponse.createThirdSerializer();
            }
            case 11: {
                return TimelineItemResponse.createFourthSerializer();
            }
            case 12: {
                return TimelineItemResponse.createFifthSerializer();
            }
            case 13: {
                return TimelineItemResponse.createSixthSerializer();
            }
            case 14: {
                return TimelineItemResponse.createSeventhSerializer();
            }
            case 15: {
                return TimelineItemResponse.createEighthSerializer();
            }
            case 16: {
                return TimelineItemType.createSerializer();
            }
            case 17: {
                return TimelineLikeResponse.createSerializer();
            }
            case 18: {
                return TimeoffResponse.createSerializer();
            }
            case 19: {
                return WebSocketBaseResponse.createSerializer();
            }
            // The i-th string is the serial name of the i-th constant in CachedLazyModel.values()
            // order, so the ten names must stay aligned with the constants' declaration order. All
            // per-entry annotations and the class annotations are null.
            case 20: {
                return EnumsKt.createAnnotatedEnumSerializer("com.quaranix.messenger.android.io.model.receive.WebSocketBaseResponse.SocketEvent", CachedLazyModel.values(), new String[]{"messageCreated", "", "messageUpdated", "channelUpdated", "channelLeave", "COMMENT_CREATED", "deleted", "updated", "pollAnswer", "reported"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null}, null);
            }
            // Same pairing as case 20 with one-entry arrays: the single NamedLazyModel constant is
            // given the serial name story-post.
            case 21: {
                return EnumsKt.createAnnotatedEnumSerializer("com.quaranix.messenger.android.io.model.receive.WebSocketBaseResponse.SocketItemType", NamedLazyModel.values(), new String[]{"story-post"}, new Annotation[][]{null}, null);
            }
            case 22: {
                return WebSocketChannelLeaveResponse.createSerializer();
            }
            case 23: {
                return WebSocketChannelStatusUpdatedResponse.createSerializer();
            }
            case 24: {
                return WebSocketChannelUpdatedResponse.createSerializer();
            }
            case 25: {
                return WebSocketMessageCreatedResponse.createSerializer();
            }
            case 26: {
                return WebSocketNotificationResponse.createSerializer();
            }
            case 27: {
                return WebSocketPreviewStatusResponse.createSerializer();
            }
            case 28: {
                return CachedLazyModel.Companion.serializer();
            }
            // Any index not listed above, including negatives, ends up here and yields a plain
            // enum serializer over WebSocketEventType.values() that uses the constants' own names.
            default: {
                return EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.model.receive.WebSocketEventType", WebSocketEventType.values());
            }
        }
    }
}
