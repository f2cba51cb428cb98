/*
 * Function0 bound to a RequestApi whose kind chooses between returning Unit and testing the API's
 * connection.
 */
package app.coroutines2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PredicateLambda implements Function0 {

    public final int kind;
    public final RequestApi owner;

    public PredicateLambda(RequestApi requestApi, int kind) {
        this.kind = kind;
        this.owner = requestApi;
    }

    @Override
    public final Object invoke() {
        Unit obj = Unit.INSTANCE;
        switch (this.kind) {

            case 0:
                // Dereferencing owner throws NullPointerException when it is null; otherwise Unit
                // is returned.
                this.owner.getClass();
                return obj;

            default:
                // Any kind other than 0 lands here: true when the connection is closed or already
                // in a transaction, false only when it is open and outside one.
                RequestApi requestApi = this.owner;
                return !requestApi.connection.isOpen() || requestApi.connection.inTransaction();

        }
    }

}
