package app.ui.lambdas;

import io.ktor.http.HttpMethod;
import kotlin.collections.SetsKt;

import java.util.Set;

public abstract class F_2 {
    public static final Set a;

    static {
        // Four HttpMethod values; the TRACE one is created here rather than taken from HttpMethod.
        a = SetsKt.setOf(new HttpMethod[]{HttpMethod.Companion.getGet(), HttpMethod.Companion.getHead(), HttpMethod.Companion.getOptions(), new HttpMethod("TRACE")});
    }
}
