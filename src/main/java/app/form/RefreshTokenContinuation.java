/*
 * Holds a paused call of the static Authenticator.refreshToken. invokeSuspend saves the resume
 * value, sets the sign bit of label and calls refreshToken again with the stored authenticator and
 * this object.
 */
package app.form;

/**
 * Continuation holding the suspended state of Authenticator.refreshToken.
 */
public final class RefreshTokenContinuation extends Yd.d_2 {

    public final Authenticator authenticator;

    public int label;

    public Object spilledObject0;
    public Object spilledObject1;
    public Object result;
    public zc.b_2 spilledResponse;
    public Object spilledObject2;
    public Object spilledObject3;

    public RefreshTokenContinuation(Authenticator authenticator, Yd.d_2 continuation) {
        super(continuation);
        this.authenticator = authenticator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 changes, so label 1 reads -2147483647.
        this.label |= Integer.MIN_VALUE;
        return Authenticator.refreshToken(this.authenticator, this);
    }

}
