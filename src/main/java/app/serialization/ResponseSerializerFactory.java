/*
 * Turns an integer chosen at construction into one serializer-building call, so one Callback class
 * serves many serializers that are built only on demand. invoke() switches on the stored kind and
 * returns the result of the matching static create method on a receive model. Kinds 0 to 28 have
 * explicit cases, and any other value, negative or above 28, falls to Target.createSerializer().
 * The final kind is the only state, so nothing is shared between instances or between calls.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PreviewStatusContent;
import com.quaranix.messenger.android.io.model.receive.PreviewStatusResponse;
import com.quaranix.messenger.android.io.model.receive.RecommendedBlogArticleContentResponse;
import com.quaranix.messenger.android.io.model.receive.SavedBookmarksResponse;
import com.quaranix.messenger.android.io.model.receive.SearchAggregationsResponse;
import com.quaranix.messenger.android.io.model.receive.SearchGroupResponse;
import com.quaranix.messenger.android.io.model.receive.SectionResponse;
import com.quaranix.messenger.android.io.model.receive.SendersResponse;
import com.quaranix.messenger.android.io.model.receive.SsoSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.StoryStandAloneResponse;
import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse;
import com.quaranix.messenger.android.io.model.receive.SubscriptionsSendersResponse;
import com.quaranix.messenger.android.io.model.receive.Target;

// Lazily supplies the serializer selected by kind.
public final class ResponseSerializerFactory implements functions.Callback {
    /**
     * Read only by invoke() and never reassigned; for example, an instance built with 12 always
     * produces SectionResponse.createSerializer().
     */
    public final int kind;

    /**
     * The constructor accepts any int with no range check, so a wrong kind surfaces only as the
     * default Target serializer when invoke() runs.
     */
    public ResponseSerializerFactory(int i) {
        this.kind = i;
    }

    @Override // functions.Callback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PreviewStatusContent.createSerializer();
            case 1:
                return PreviewStatusResponse.createSerializer();
            case 2:
                return RecommendedBlogArticleContentResponse.createSerializer();
            case 3:
                return SavedBookmarksResponse.createSerializer();
            case 4:
                return SearchAggregationsResponse.createSerializer();
            case 5:
                // SearchGroupResponse contributes seven numbered serializers on consecutive kinds
                // 5 through 11, so kind 9 yields createFifthSerializer(); inserting a case here
                // would shift every later kind.
                return SearchGroupResponse.createFirstSerializer();
            case 6:
                return SearchGroupResponse.createSecondSerializer();
            case 7:
                return SearchGroupResponse.createThirdSerializer();
            case 8:
                return SearchGroupResponse.createFourthSerializer();
            case 9:
                return SearchGroupResponse.createFifthSerializer();
            case 10:
                return SearchGroupResponse.createSixthSerializer();
            case 11:
                return SearchGroupResponse.createSeventhSerializer();
            case 12:
                return SectionResponse.createSerializer();
            case 13:
                return SendersResponse.createFirstSerializer();
            case 14:
                return SendersResponse.createSecondSerializer();
            case 15:
                return SsoSettingsResponse.createSerializer();
            case 16:
                // StoryStandAloneResponse spans nine kinds, 16 through 24, first through ninth in
                // order, and StoryTargetItemResponse continues at 25 with its own three.
                return StoryStandAloneResponse.createFirstSerializer();
            case 17:
                return StoryStandAloneResponse.createSecondSerializer();
            case 18:
                return StoryStandAloneResponse.createThirdSerializer();
            case 19:
                return StoryStandAloneResponse.createFourthSerializer();
            case 20:
                return StoryStandAloneResponse.createFifthSerializer();
            case 21:
                return StoryStandAloneResponse.createSixthSerializer();
            case 22:
                return StoryStandAloneResponse.createSeventhSerializer();
            case 23:
                return StoryStandAloneResponse.createEighthSerializer();
            case 24:
                return StoryStandAloneResponse.createNinthSerializer();
            case 25:
                return StoryTargetItemResponse.createFirstSerializer();
            case 26:
                return StoryTargetItemResponse.createSecondSerializer();
            case 27:
                return StoryTargetItemResponse.createThirdSerializer();
            case 28:
                return SubscriptionsSendersResponse.createSerializer();
            // This is the catch-all and not only kind 29: kinds 29, 50 and -3 all return
            // Target.createSerializer(), with no exception for an unknown kind.
            default:
                return Target.createSerializer();
        }
    }
}
