package app.ui.lambdas;

import android.widget.TextView;

import com.quaranix.messenger.android.feature.settings.SettingsActivity;

import com.quaranix.messenger.android.databinding.FeedbackDialogBinding;

public final class a implements kotlin.jvm.functions.Function1 {
    public final int e;
    public final Object D;
    public final boolean i;

    /**
     * Kind picks the branch in invoke: 0 encodes a byte, and any other value updates the binding.
     */
    public a(boolean flag, int kind, Object target) {
        e = kind;
        D = target;
        i = flag;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.e;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean flag = this.i;
        Object target = D;
        switch (kind) {
            case 0:
                {
                    // Form-encodes one byte into the builder.
                    StringBuilder builder = (StringBuilder) target;
                    Byte b = (Byte) o;
                    byte byteValue = b;
                    // Bytes in either set are appended as they are. A space is turned into '+'
                    // only if it falls in neither set and the flag is set; otherwise it goes
                    // through UrlCodecs.percentEncode.
                    if (!UrlCodecs.URL_ALPHABET.contains(b) && !UrlCodecs.UNRESERVED_SYMBOLS.contains(b)) {
                        if (flag && byteValue == 32) {
                            builder.append('+');
                        } else {
                            builder.append(UrlCodecs.percentEncode(byteValue));
                        }
                    } else {
                        builder.append((char) byteValue);
                    }
                    return unit;
                }
            default:
                {
                    // Shows the text unless the flag is set.
                    FeedbackDialogBinding binding = (FeedbackDialogBinding) target;
                    String s = (String) o;
                    kotlin.reflect.KProperty[] properties = SettingsActivity.delegatedProperties;
                    TextView infoText = binding.infoText;
                    // If the flag is true, the text is hidden with View.GONE (8); if false, it is
                    // shown with View.VISIBLE (0). The text is set either way.
                    infoText.setVisibility(!flag ? 0 : 8);
                    infoText.setText(s);
                    return unit;
                }
        }
    }
}
