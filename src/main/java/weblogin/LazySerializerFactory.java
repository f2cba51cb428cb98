/*
 * Function0 whose invoke builds a different, unrelated value for each kind: serializers and
 * descriptors, RecyclerView decorations and layout managers, adapters, UI state objects, or
 * reflected SQLiteDatabase methods. Kinds 3 and 23 throw instead of returning. Kinds 24 and 25 and
 * the reflection kinds on failure return null or Unit. Most kinds build a new object on every
 * call, so callers that want one shared value must cache the result themselves. Kind 12 alone
 * reads the activity field, which only the LanguageActivity constructor sets.
 */
package weblogin;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.content.EmptyState;
import app.content.LoadingState;
import app.data.ChannelEntity;
import app.data.ChannelEntityFactory;
import app.data.Contact;
import app.db.DatabaseReflection;
import app.search.SearchHistoryAdapter;
import app.search.SearchResultsAdapter;
import app.state.ChannelState;
import app.ui.Dimensions;
import app.ui.recycler.EdgeSpacingDecoration;
import app.ui.recycler.GridSpacingDecoration;
import app.ui.recycler.LastItemBottomDecoration;

import com.quaranix.messenger.android.feature.settings.LanguageActivity;
import com.quaranix.messenger.android.io.model.LinkPreviewsPostRequest;

import io.ktor.util.date.GMTDate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonElementSerializer;

/** Shared factory for lazily created values; {@code kind} selects which one is produced. */
public final class LazySerializerFactory implements Function0 {
    @Override
    public final Object invoke() {
        // Shared by kinds 8 and 9; it stays null whenever lookup fails, so those kinds return null
        // instead of throwing.
        Method method = null;
        switch (kind) {
            case 0:
                {
                    // Builds a fresh object serializer on each call. It uses the same serial name
                    // and instance as ScriptMessageOnContextLoaded.serializerLazy, but it is not
                    // that cached serializer.
                    return new ObjectSerializer<>(
                            "com.quaranix.messenger.android.feature.onboard.weblogin.ScriptMessage.OnContextLoaded",
                            ScriptMessageOnContextLoaded.INSTANCE,
                            new Annotation[] {});
                }
            case 1:
                {
                    // The single string serializer is used for both keys and values, giving a map
                    // of string to string.
                    StringSerializer string = StringSerializer.INSTANCE;
                    return new LinkedHashMapSerializer<>(string, string);
                }
            case 2:
                {
                    return new ObjectSerializer<>(
                            "com.quaranix.messenger.android.feature.onboard.weblogin.ScriptMessage.Unknown",
                            ScriptMessageUnknown.INSTANCE,
                            new Annotation[] {});
                }
            case 3:
                // Invoking kind 3 always throws; there is no value to return.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 4:
                return new EdgeSpacingDecoration(Dimensions.dpToPx(16), 4);
            case 5:
                return new GridSpacingDecoration(Dimensions.dpToPx(8), Dimensions.dpToPx(16), false);
            case 6:
                return ProduceKt.noOpCloseHandler();
            case 7:
                return Unit.INSTANCE;
            case 8:
                // Hidden SQLiteDatabase#getThreadSession, or null when unavailable.
                try {
                    // A null parameter-type array is treated by reflection as empty, so this finds
                    // the no-argument method. setAccessible is needed because the method is
                    // hidden.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable ignored) {}
                return method;
            case 9:
                // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) on the session type.
                try {
                    // Reads the session-getter Method held by DatabaseReflection; if it is null,
                    // no lookup is tried and null is returned.
                    Method threadSession = (Method) DatabaseReflection.threadSessionMethod.getValue();
                    if (threadSession != null) {
                        // beginTransaction is looked up on the type that the session getter
                        // returns, not on SQLiteDatabase itself.
                        Class returnType = threadSession.getReturnType();
                        if (returnType != null) {
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = int.class;
                            parameterTypes[1] = SQLiteTransactionListener.class;
                            parameterTypes[2] = int.class;
                            parameterTypes[3] = CancellationSignal.class;
                            method = returnType.getDeclaredMethod("beginTransaction", parameterTypes);
                        }
                    }
                } catch (Throwable ignored) {}
                return method;
            case 10:
                return new SearchResultsAdapter();
            case 11:
                {
                    SearchHistoryAdapter adapter = new SearchHistoryAdapter();
                    // Gives the new adapter an empty mutable list to start from.
                    adapter.items = new ArrayList<>();
                    return adapter;
                }
            case 12:
                // Orientation 1 is vertical and reverseLayout is false. The context is null unless
                // the LanguageActivity constructor was used.
                return new LinearLayoutManager(activity, 1, false);
            case 13:
                return GMTDate.weekDaySerializer();
            case 14:
                return GMTDate.monthSerializer();
            case 15:
                return JsonElementSerializer.primitiveDescriptor();
            case 16:
                return JsonElementSerializer.nullDescriptor();
            case 17:
                return JsonElementSerializer.literalDescriptor();
            case 18:
                return JsonElementSerializer.objectDescriptor();
            case 19:
                return JsonElementSerializer.arrayDescriptor();
            case 20:
                return new EdgeSpacingDecoration(Dimensions.dpToPx(12), 4);
            case 21:
                return new LoadingState(null, null);
            case 22:
                {
                    // An empty list with a null second argument gives the empty-content state.
                    List list = CollectionsKt.emptyList();
                    return new EmptyState(list, null);
                }
            case 23:
                // Invoking kind 23 always throws, like kind 3.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 24:
                // Kind 24 produces null on purpose, distinct from kind 25, which produces Unit.
                return null;
            case 25:
                return Unit.INSTANCE;
            case 26:
                return new EdgeSpacingDecoration(Dimensions.dpToPx(4), true, 0);
            case 27:
                return new LastItemBottomDecoration(Dimensions.dpToPx(80));
            case 28:
                {
                    ChannelEntity channel = ChannelEntityFactory.createDefault();
                    Contact contact = Contact.EMPTY;
                    return new ChannelState(channel, contact, null);
                }
            default:
                // Every kind outside 0 to 28, negative ones included, ends here.
                return LinkPreviewsPostRequest.childSerializer();
        }
    }

    public final int kind;

    /**
     * Set only by the LanguageActivity constructor; with the int constructor it stays null.
     */
    private LanguageActivity activity;

    public LazySerializerFactory(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * The activity supplies the context; this always builds kind 12, the vertical
     * LinearLayoutManager.
     */
    public LazySerializerFactory(LanguageActivity activity) {
        this.kind = 12;
        this.activity = activity;
    }
}
