package app.data2;

/**
 * Contract for anything that returns an I4.a through getDatabase.
 */
public interface DatabaseProvider {
    I4.a getDatabase();
}
