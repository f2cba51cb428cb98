package app.form;

/**
 * Something that carries the id of an update.
 */
public interface UpdatableEntry {
    /**
     * Ids are primitive longs, so an implementation can never return null.
     */
    long getUpdatedId();
}
