/*
 * Puts a string into one TextView, found by a fixed resource id from the root of the given view,
 * and returns Unit. The argument is cast to String, so any other type throws ClassCastException.
 */
package app.comments.subscribe;

import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextSetter implements Function1 {
    public final int textId;
    public final View view;

    public TextSetter(View view, int textId) {
        this.textId = textId;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        int textId = this.textId;
        String str = (String) obj;
        View view = this.view;
        // Case 0 and the default case take the same steps, so textId does not change the outcome;
        // a missing view is skipped silently.
        switch (textId) {
            case 0: {
                TextView textView = (TextView) view.getRootView().findViewById(2131362340);
                if (textView != null) {
                    textView.setText(str);
                }
                return Unit.INSTANCE;
            }
            default: {
                TextView textView = (TextView) view.getRootView().findViewById(2131362340);
                if (textView != null) {
                    textView.setText(str);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
