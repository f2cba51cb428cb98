package app.network2;

import Bf.A_2;
import Yf.h_2;
import Yf.y_2;

/**
 * Supplier that derives a value from a FeaturedPostItem's headers, chosen by kind: kind 0 returns
 * h_2.n.g applied to the headers, and any other kind reads the Content-Type header.
 */
public final class ContentTypeLookup implements ge.a {
    public final int kind;
    public final FeaturedPostItem response;

    public ContentTypeLookup(FeaturedPostItem response, int kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return h_2.n.g(this.response.headers);
            default:
                String contentType = this.response.headers.a("Content-Type");
                // A missing Content-Type header falls through to the final return, so the result
                // is null; a present one is passed to E.c_2.w.
                if (contentType != null) {
                    A_2 companion = y_2.e;
                    return E.c_2.w(contentType);
                }
            break;
        }
        return null;
    }
}
