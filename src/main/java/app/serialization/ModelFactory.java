/*
 * Maps a small integer id, fixed at construction, to a kotlinx serializer obtained from one of the
 * receive-model classes. invoke() switches on that id, calls the matching static accessor each
 * time and returns the result as a plain Object, so callers must cast it to the serializer type
 * they expect. Several models expose more than one accessor, so neighbouring ids can reach the
 * same model class through different methods.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.FavoriteData;
import com.quaranix.messenger.android.io.model.receive.FeaturedPostResponse;
import com.quaranix.messenger.android.io.model.receive.FieldResponse;
import com.quaranix.messenger.android.io.model.receive.FirebasePayload;
import com.quaranix.messenger.android.io.model.receive.GlobalSearchGroupedResultResponse;
import com.quaranix.messenger.android.io.model.receive.HeroTeaser;
import com.quaranix.messenger.android.io.model.receive.LandingPage;
import com.quaranix.messenger.android.io.model.receive.Language;
import com.quaranix.messenger.android.io.model.receive.LanguageMapping;
import com.quaranix.messenger.android.io.model.receive.LatestBlogArticlesWidgetSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.LatestFilesResponse;
import com.quaranix.messenger.android.io.model.receive.LaunchpadContentResponse;
import com.quaranix.messenger.android.io.model.receive.LaunchpadFavoriteListResponse;
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse;
import com.quaranix.messenger.android.io.model.receive.Localization;
import com.quaranix.messenger.android.io.model.receive.ManifestResponse;
import com.quaranix.messenger.android.io.model.receive.MediaWidgetSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.MessageResponse;
import com.quaranix.messenger.android.io.model.receive.PageFeedResponse;
import com.quaranix.messenger.android.io.model.receive.PageItemResponse;
import com.quaranix.messenger.android.io.model.receive.PluginWidgetSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.PollDataResponse;
import com.quaranix.messenger.android.io.model.receive.PollWidgetSettingsResponse;

public final class ModelFactory implements ge.a {
    /**
     * Set once in the constructor and never changed, so every invoke() on one instance takes the
     * same switch branch.
     */
    public final int classId;

    /**
     * No range check happens here; an id outside 0 to 28 is accepted and only takes effect later,
     * through the default branch of invoke().
     */
    public ModelFactory(int i) {
        this.classId = i;
    }

    /**
     * The accessor is called on every invocation, so whether the returned serializer is shared or
     * newly built depends on each model's own method, not on this factory.
     */
    @Override
    public final Object invoke() {
        // The id picks which model's static factory is invoked.
        switch (this.classId) {
            case 0:
                return FavoriteData.getFavoriteSerializer();
            case 1:
                return FeaturedPostResponse.serializer();
            case 2:
                return FieldResponse.serializer();
            case 3:
                return FirebasePayload.serializer();
            // Ids 3 and 4 both target FirebasePayload through its primary and secondary accessors;
            // LatestBlogArticlesWidgetSettingsResponse, Localization and PageFeedResponse are
            // paired the same way but not always in that order, since 10 is secondary and 11
            // primary.
            case 4:
                return FirebasePayload.secondarySerializer();
            case 5:
                return GlobalSearchGroupedResultResponse.serializer();
            case 6:
                return HeroTeaser.serializer();
            case 7:
                return LandingPage.serializer();
            case 8:
                return Language.serializer();
            case 9:
                return LanguageMapping.serializer();
            case 10:
                return LatestBlogArticlesWidgetSettingsResponse.secondarySerializer();
            case 11:
                return LatestBlogArticlesWidgetSettingsResponse.serializer();
            case 12:
                return LatestFilesResponse.serializer();
            case 13:
                return LaunchpadContentResponse.serializer();
            case 14:
                return LaunchpadFavoriteListResponse.serializer();
            case 15:
                return LikeCountResponse.serializer();
            case 16:
                return Localization.secondarySerializer();
            case 17:
                return Localization.serializer();
            case 18:
                return ManifestResponse.serializer();
            case 19:
                return MediaWidgetSettingsResponse.serializer();
            case 20:
                return MessageResponse.childSerializer();
            case 21:
                return PageFeedResponse.serializer();
            case 22:
                return PageFeedResponse.secondarySerializer();
            // Ids 23 to 26 all reach PageItemResponse through four accessors, so their order
            // matters: 24 gives the primary, 23 the secondary, 26 the tertiary and 25 the
            // quaternary.
            case 23:
                return PageItemResponse.secondarySerializer();
            case 24:
                return PageItemResponse.serializer();
            case 25:
                return PageItemResponse.quaternarySerializer();
            case 26:
                return PageItemResponse.tertiarySerializer();
            case 27:
                return PluginWidgetSettingsResponse.serializer();
            case 28:
                return PollDataResponse.serializer();
            // Any id not matched above lands here, so 29, 42 and -1 all return the
            // PollWidgetSettingsResponse serializer without failing; renumbering a case silently
            // changes what an existing id yields.
            default:
                return PollWidgetSettingsResponse.serializer();
        }
    }
}
