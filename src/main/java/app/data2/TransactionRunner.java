package app.data2;

/**
 * Closable contract that runs a two-argument block with a readOnly flag inside a suspend call.
 */
public interface TransactionRunner extends AutoCloseable {
    Object run(boolean readOnly, ge.n_2 block, Yd.d_2 continuation);
}
