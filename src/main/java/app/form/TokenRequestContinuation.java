/*
 * Saved state of a paused OAuthTokenClient.requestToken call, which takes two ordinary arguments
 * and a continuation. A resume enters invokeSuspend, which keeps the value handed in, flags label
 * and calls requestToken on the stored client with two nulls and this object.
 */
package app.form;

/**
 * Continuation holding the suspended state of OAuthTokenClient.requestToken.
 */
public final class TokenRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    /**
     * Two client slots, two request-builder slots, a String slot and a StringBuilder slot sit
     * beside the generic ones; this class reads and writes none of them.
     */
    public OAuthTokenClient spilledClient0;
    public OAuthTokenClient spilledClient1;
    public int spilledInt0;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public Object spilledObject0;
    public Object spilledObject1;
    public Object spilledObject2;
    public Object spilledObject3;
    public Object spilledObject4;
    public Object spilledObject5;
    public Object spilledObject6;
    public Object spilledObject7;
    public Object spilledObject8;
    public Object spilledObject9;
    public Object spilledObject10;
    public Object spilledObject11;
    public io.ktor.client.request.HttpRequestBuilder spilledRequest0;
    public String spilledText;
    public io.ktor.client.request.HttpRequestBuilder spilledRequest1;
    public StringBuilder spilledBuilder;

    public Object result;
    public final OAuthTokenClient client;
    public int label;

    public TokenRequestContinuation(OAuthTokenClient client, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.client.requestToken(null, null, this);
    }

}
