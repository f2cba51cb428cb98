package app.ui.lambdas;

public abstract class f_2 {
    public static final h_2 a;

    static {
        new h_2("multipart", "*");
        new h_2("multipart", "mixed");
        new h_2("multipart", "alternative");
        new h_2("multipart", "related");
        // The only value this class keeps in a field: multipart/form-data.
        a = new h_2("multipart", "form-data");
        new h_2("multipart", "signed");
        new h_2("multipart", "encrypted");
        new h_2("multipart", "byteranges");
    }
}
