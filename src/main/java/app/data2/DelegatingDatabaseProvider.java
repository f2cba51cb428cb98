package app.data2;

/**
 * Forwards both calls to a delegate chosen by kind. Kind 0 casts it to DatabaseHolder and uses its
 * a method and connection field; any other kind casts it to z4.d_2 and uses its a method and a_2
 * field. A delegate of the wrong type throws ClassCastException on first use.
 */
public final class DelegatingDatabaseProvider implements DatabaseProvider, w4.t_2 {
    public final int kind;
    public final Object delegate;

    public DelegatingDatabaseProvider(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object a(String sql, ge.k block, Yd.d_2 continuation) {
        switch (this.kind) {
            case 0:
                return ((DatabaseHolder) this.delegate).a(sql, block, continuation);
            default:
                return ((z4.d_2) this.delegate).a(sql, block, continuation);
        }
    }

    @Override
    public final I4.a getDatabase() {
        switch (this.kind) {
            case 0:
                return ((DatabaseHolder) this.delegate).connection;
            default:
                return ((z4.d_2) this.delegate).a_2;
        }
    }
}
