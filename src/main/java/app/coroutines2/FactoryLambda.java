/*
 * One Function0 whose invoke result depends on a kind code fixed at construction. Some kinds
 * return Unit or true; the others build a fresh object on every call, such as RecyclerView spacing
 * decorations, an OkHttpClient, a ByteChannel, a MediaRecorder, a LinkedHashMap, a horizontal
 * LinearLayoutManager or kotlinx list serializers. Any kind not matched, including negative values
 * and values above 22, falls to the default serializer for ResponseElementSerializer elements.
 */
package app.coroutines2;

import app.camera.ViewUtils;
import app.channel2.ContactListFormatter;
import app.model.EntrySerializer;
import app.model.response.ResponseElementSerializer;
import app.model.response.ResponseEntrySerializer;
import app.model.response.ResponseItemSerializer;
import app.ui.recycler.EdgeSpacingDecoration;
import app.ui.recycler.GridSpacingDecoration;

import android.media.MediaRecorder;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.ktor.utils.io.ByteChannel;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

import okhttp3.OkHttpClient;

public final class FactoryLambda implements Function0 {

    /**
     * Selects the branch of invoke and never changes after construction, so one instance always
     * yields the same kind of result.
     */
    public final int kind;

    public FactoryLambda(Object owner, int kind) {
        this.kind = kind;
    }

    public FactoryLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Unit obj = Unit.INSTANCE;
        switch (this.kind) {

            case 0:
                return obj;

            case 1:
                return Boolean.TRUE;

            case 2:
                return obj;

            case 3: {
                return new EdgeSpacingDecoration(ViewUtils.dpToPx(16), 4);
            }

            case 4: {
                return new EdgeSpacingDecoration(ViewUtils.dpToPx(12), 4);
            }

            case 5:  {
                return new GridSpacingDecoration(ViewUtils.dpToPx(8), ViewUtils.dpToPx(0), false);
            }

            case 6: {
                // A builder with no options set gives a client with OkHttp's default settings, and
                // each call makes a separate client rather than sharing one.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                return new OkHttpClient(builder);
            }

            case 7:
                return obj;

            case 8:
                // Kinds 8, 9, 18 and 20 all return a list-of-strings serializer, each call as a
                // new instance.
                return new ArrayListSerializer(StringSerializer.INSTANCE);

            case 9:
                return new ArrayListSerializer(StringSerializer.INSTANCE);

            case 10:
                // The false argument is the channel's autoFlush flag.
                return new ByteChannel(false);

            case 11:
                return new LinkedHashMap();

            // Each call returns a new recorder in its initial state, owned by the caller.
            case 12:
                return new MediaRecorder();

            case 13:
                // Built with a null context, orientation 0 (horizontal) and reverseLayout false.
                return new LinearLayoutManager(null, 0, false);

            case 14:
                return obj;

            case 15:
                return new ContactListFormatter();

            case 16:
                return obj;

            case 17:
                return obj;

            case 18:
                return new ArrayListSerializer(StringSerializer.INSTANCE);

            case 19:
                return new ArrayListSerializer(EntrySerializer.INSTANCE);

            case 20:
                return new ArrayListSerializer(StringSerializer.INSTANCE);

            case 21:
                return new ArrayListSerializer(ResponseItemSerializer.INSTANCE);

            case 22:
                return new ArrayListSerializer(ResponseEntrySerializer.INSTANCE);

            // Covers kind 23 and every other value not matched above, negative ones included,
            // instead of throwing.
            default:
                return new ArrayListSerializer(ResponseElementSerializer.INSTANCE);

        }
    }

}
