package app.data2;

/**
 * Lazy connection opener; kind selects whether the connection is forced read-only.
 */
public final class QueryFactory implements ge.a {
    public final int kind;
    public final k5.l database;
    public final String sql;

    public QueryFactory(k5.l database, String sql, int kind) {
        this.kind = kind;
        this.database = database;
        this.sql = sql;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 opens the connection in read-only mode.
                I4.a connection = this.database.b(this.sql);
                // Setting query_only makes SQLite reject writes on this connection, so kind 0 must
                // only serve readers.
                Ec.i_2.h(connection, "PRAGMA query_only = 1");
                return connection;
            default:
                return this.database.b(this.sql);
        }
    }
}
