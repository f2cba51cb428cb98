package app.websocket;

/**
 * Base class holding a name.
 */
public abstract class NamedValue {
    /**
     * Set once in the constructor and never changed afterwards.
     */
    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }
}
