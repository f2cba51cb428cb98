package app.ui.lambdas;

public abstract class g_2 {
    public static final h_2 a;
    public static final h_2 b;

    static {
        new h_2("text", "*");
        // a is text/plain, and b below is text/event-stream.
        a = new h_2("text", "plain");
        new h_2("text", "css");
        new h_2("text", "csv");
        new h_2("text", "html");
        new h_2("text", "javascript");
        new h_2("text", "vcard");
        new h_2("text", "xml");
        b = new h_2("text", "event-stream");
    }
}
