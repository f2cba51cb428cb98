package app.ui.lambdas;

public final class b_2 implements kotlin.jvm.functions.Function1 {
    public final int e;
    public final StringBuilder i;

    /**
     * Kind 0 encodes path bytes, while any other kind passes every byte through UrlCodecs.percentEncode.
     */
    public b_2(int kind, StringBuilder builder) {
        e = kind;
        i = builder;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.e;
        Byte b = (Byte) o;
        switch (kind) {
            case 0:
                {
                    // Encodes one path byte, spaces as %20.
                    byte byteValue = b;
                    StringBuilder builder = this.i;
                    // Space is checked before the sets, so byte 32 always becomes "%20", even if a
                    // set contains it.
                    if (byteValue == 32) {
                        builder.append("%20");
                    } else if (!UrlCodecs.URL_ALPHABET.contains(b) && !UrlCodecs.URL_PROTOCOL_PART.contains(b)) {
                        builder.append(UrlCodecs.percentEncode(byteValue));
                    } else {
                        builder.append((char) byteValue);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    // No bytes pass through here; every byte goes through UrlCodecs.percentEncode.
                    String s = UrlCodecs.percentEncode(b);
                    this.i.append(s);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
