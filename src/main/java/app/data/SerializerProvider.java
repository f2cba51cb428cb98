/*
 * Maps an integer variant, fixed when the object is built, to one product that invoke() creates on
 * demand through the Callback interface. Variants 0, 6, 8, 10, 11, 12 and 18 yield placeholder
 * entities filled with empty strings, zeros, nulls and one-element lists. The rest yield
 * kotlinx.serialization serializers, mostly enum serializers from createSimpleEnumSerializer or
 * ArrayListSerializer wrappers around a shared element serializer. invoke keeps no cache of its
 * own, and any variant below 0 or above 28 falls through to the AppIdResponse list serializer.
 */
package app.data;

import app.serialization.AppIdResponseSerializer;
import app.serialization.AppNavigationSerializer;
import app.serialization.AppResponseSerializer;
import app.serialization.CategorySerializer;
import app.serialization.WidgetAppResponseSerializer;

import app.function.Callback;

import app.collection.ListFactory;

import com.quaranix.messenger.android.io.model.receive.AppNavigation;
import com.quaranix.messenger.android.io.model.receive.AppPermissionResponse;
import com.quaranix.messenger.android.io.model.receive.AppResponse;
import com.quaranix.messenger.android.io.model.receive.AppSettingsResponse;
import com.quaranix.messenger.android.io.model.receive.Category;
import com.quaranix.messenger.android.io.model.receive.ImageUrls;
import com.quaranix.messenger.android.io.persistence.data.ButtonType;
import com.quaranix.messenger.android.io.persistence.data.CalloutAlertType;
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType;
import com.quaranix.messenger.android.io.persistence.data.ContentBlockDataResponse;
import com.quaranix.messenger.android.io.persistence.data.HeadlineTextSize;
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus;
import com.quaranix.messenger.android.io.persistence.data.Page$Companion$PageLocalType;
import com.quaranix.messenger.android.io.persistence.data.TeaserMedia$TeaserMediaType;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.StringSerializer;

// Supplies a default instance or a serializer, chosen by the variant passed at construction.
public final class SerializerProvider implements Callback {
    /**
     * Set once in the constructor and never changed; no range check is made, so it can hold any
     * int, and only 0 through 28 reach their own cases.
     */
    public final int variant;

    public SerializerProvider(int i) {
        this.variant = i;
    }

    /**
     * Each call switches on variant and returns a freshly built object, except cases 7, 20 and 21,
     * whose results come from the classes' own serializer() methods. The return type is Object, so
     * callers must cast to the entity or KSerializer type their variant implies; a mismatched cast
     * fails at runtime with ClassCastException.
     */
    @Override
    public final Object invoke() {
        Object messageAttachment;
        switch (this.variant) {
            case 0:
                // Placeholder ChannelEntity of an empty string, nulls and 0L; the arguments are
                // positional, so their order must match the constructor exactly.
                messageAttachment = new ChannelEntity("", null, null, null, 0L, null, null, null, null);
                break;
            case 1:
                // Variants 1 and 13 give equal list-of-Category serializers, each a new
                // ArrayListSerializer around the shared CategorySerializer singleton.
                CategorySerializer categorySerializer = CategorySerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(categorySerializer);
                break;
            case 2:
                // The string becomes the enum descriptor's serial name, and values() supplies the
                // constants in declaration order, which fixes each constant's index in that
                // descriptor.
                messageAttachment = EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.persistence.data.MembershipStatus", MembershipStatus.values());
                break;
            case 3:
                // Same list-of-AppNavigation serializer that variant 14 returns.
                AppNavigationSerializer appNavigationSerializer = AppNavigationSerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(appNavigationSerializer);
                break;
            case 4:
                // Same list-of-AppResponse serializer that variant 15 returns.
                AppResponseSerializer appResponseSerializer = AppResponseSerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(appResponseSerializer);
                break;
            case 5:
                messageAttachment = EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.persistence.data.CommunityLocalType", CommunityLocalType.values());
                break;
            case 6:
                // Placeholder Community whose nested lists each hold exactly one default element:
                // a Category of two empty strings, an AppNavigation whose own list holds one empty
                // string, and an AppResponse carrying default permission and settings objects;
                // membership starts at MembershipStatus.NONE and the local type at
                // CommunityLocalType.ALL, the enums whose serializers variants 2 and 5 return.
                messageAttachment = new Community("", "", "", 0L, "", "", "", 0L, 0L, "", "", "", "", Boolean.TRUE, ListFactory.listOf(new Category("", "")), new ImageUrls("", ""), "", MembershipStatus.NONE, true, ListFactory.listOf(new AppNavigation("", ListFactory.listOf(""))), ListFactory.listOf(new AppResponse(null, "", null, null, null, false, null, null, null, null, null, new AppPermissionResponse(null, null, null, null, null, 31, null), null, new AppSettingsResponse(Boolean.TRUE, "", "", null, null, 24, null), null, 22493, null)), false, 0, null, CommunityLocalType.ALL);
                break;
            case 7:
                // Returns whatever ContentBlockDataResponse.serializer() yields; this case builds
                // nothing itself.
                messageAttachment = ContentBlockDataResponse.serializer();
                break;
            case 8:
                // Placeholder FileUpload of empty strings, nulls and 0L.
                messageAttachment = new FileUpload("", "", null, null, 0L, 954);
                break;
            case 9:
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // Variants 9, 16, 19 and 23 all return equal list-of-String serializers, each a
                // new ArrayListSerializer over StringSerializer.INSTANCE.
                messageAttachment = new ArrayListSerializer(stringSerializer);
                break;
            case 10:
                // Placeholder MessageAttachment holding two empty strings.
                messageAttachment = new MessageAttachment("", "");
                break;
            case 11:
                // Reads ChannelEntity.CREATOR and discards the result; by Java rules the static
                // field read initializes ChannelEntity first, and getClass throws
                // NullPointerException if CREATOR is null, before any Cursor2 is built.
                ChannelEntity.CREATOR.getClass();
                // Both long arguments are Long.MIN_VALUE, the smallest long, and the id is read
                // from ChannelActivity.getInstance() on each call, so two invokes can yield
                // cursors with different ids.
                messageAttachment = new Cursor2(Long.MIN_VALUE, Long.MIN_VALUE, ChannelActivity.getInstance().id);
                break;
            case 12:
                // Placeholder NewsItem of empty strings, Boolean.TRUE, zeros, nulls and false
                // flags; the trailing int arguments are positional and must stay aligned with the
                // constructor.
                messageAttachment = new NewsItem("", "", "", "", "", "", "", Boolean.TRUE, "", "", "", 0L, 0L, 0L, null, null, null, false, null, null, false, null, null, null, null, 0, null, false, null, false, false, false, null, null, null, -16384, 127);
                break;
            case 13:
                CategorySerializer categorySerializer2 = CategorySerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(categorySerializer2);
                break;
            case 14:
                AppNavigationSerializer appNavigationSerializer2 = AppNavigationSerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(appNavigationSerializer2);
                break;
            case 15:
                AppResponseSerializer appResponseSerializer2 = AppResponseSerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(appResponseSerializer2);
                break;
            case 16:
                StringSerializer stringSerializer2 = StringSerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(stringSerializer2);
                break;
            case 17:
                // The serial name is written with dots, Page.Companion.PageLocalType, while the
                // Java class name uses $, so the descriptor name differs from the JVM binary name.
                messageAttachment = EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.persistence.data.Page.Companion.PageLocalType", Page$Companion$PageLocalType.values());
                break;
            case 18:
                // Placeholder PageEntity with the same nested one-element Category, AppNavigation
                // and AppResponse lists as variant 6, but no membership status or community local
                // type.
                messageAttachment = new PageEntity("", "", "", 0L, "", "", "", 0L, 0L, "", "", "", "", Boolean.TRUE, ListFactory.listOf(new Category("", "")), new ImageUrls("", ""), "", "", 0L, true, ListFactory.listOf(new AppNavigation("", ListFactory.listOf(""))), ListFactory.listOf(new AppResponse(null, "", null, null, null, false, null, null, null, null, null, new AppPermissionResponse(null, null, null, null, null, 31, null), null, new AppSettingsResponse(Boolean.TRUE, "", "", null, null, 24, null), null, 22493, null)), false, false, null, null, 130023424);
                break;
            case 19:
                StringSerializer stringSerializer3 = StringSerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(stringSerializer3);
                break;
            case 20:
                // Variants 20 and 21 reach TeaserMediaType's serializer two ways, through its
                // Companion object and through the static serializer() method.
                messageAttachment = TeaserMedia$TeaserMediaType.Companion.serializer();
                break;
            case 21:
                messageAttachment = TeaserMedia$TeaserMediaType.serializer();
                break;
            case 22:
                ItemSerializer itemSerializer = ItemSerializer.INSTANCE;
                // List-of-Item serializer wrapping the shared ItemSerializer singleton.
                messageAttachment = new ArrayListSerializer(itemSerializer);
                break;
            case 23:
                StringSerializer stringSerializer4 = StringSerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(stringSerializer4);
                break;
            case 24:
                BookmarkSerializer bookmarkSerializer = BookmarkSerializer.INSTANCE;
                // Wraps the same BookmarkSerializer.INSTANCE that BookmarkCompanion returns,
                // giving a list-of-Bookmark serializer.
                messageAttachment = new ArrayListSerializer(bookmarkSerializer);
                break;
            case 25:
                messageAttachment = EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.persistence.data.ButtonType", ButtonType.values());
                break;
            case 26:
                messageAttachment = EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.persistence.data.CalloutAlertType", CalloutAlertType.values());
                break;
            case 27:
                WidgetAppResponseSerializer widgetAppResponseSerializer = WidgetAppResponseSerializer.INSTANCE;
                // List serializer wrapping the shared WidgetAppResponseSerializer singleton.
                messageAttachment = new ArrayListSerializer(widgetAppResponseSerializer);
                break;
            case 28:
                messageAttachment = EnumsKt.createSimpleEnumSerializer("com.quaranix.messenger.android.io.persistence.data.HeadlineTextSize", HeadlineTextSize.values());
                break;
            default:
                // Catches every variant not listed above: for example variant 29 or -1 both yield
                // a new list-of-AppIdResponse serializer.
                AppIdResponseSerializer appIdResponseSerializer = AppIdResponseSerializer.INSTANCE;
                messageAttachment = new ArrayListSerializer(appIdResponseSerializer);
                break;
        }
        // Returned as Object; the caller's cast decides its static type.
        return messageAttachment;
    }
}
