package app.ui.lambdas;

import kotlin.collections.SetsKt;

import java.util.Set;

public abstract class F_2 {
    public static final Set a;

    static {
        ContentType method = ContentType.Companion.getGET();
        // Four ContentType values; the TRACE one is created here rather than taken from ContentType.
        a = SetsKt.setOf(new ContentType[]{ContentType.Companion.getGET(), ContentType.Companion.getHEAD(), ContentType.Companion.getOPTIONS(), new ContentType("TRACE")});
    }
}
