/*
 * Keeps a paused call of GlobalSearchApi.searchGlobal, which takes three ordinary arguments and
 * then a continuation. Each resume runs invokeSuspend: it stores the incoming value in result, ORs
 * Integer.MIN_VALUE into label and calls searchGlobal again with three nulls and this object.
 */
package app.form;

/**
 * Continuation holding the suspended state of GlobalSearchApi.searchGlobal.
 */
public final class SearchGlobalContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public GlobalSearchApi spilledApi;
    public int spilledInt0;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public boolean spilledFlag;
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
    public Object spilledObject12;
    public Object spilledObject13;
    public Object spilledObject14;
    public Object spilledObject15;
    public Object spilledObject16;
    public io.ktor.client.request.HttpRequestBuilder spilledRequest;

    public Object result;
    public final GlobalSearchApi api;
    public int label;

    /**
     * The caller's continuation goes to ContinuationImpl, which resumes it once invokeSuspend
     * returns something other than the suspended marker.
     */
    public SearchGlobalContinuation(GlobalSearchApi api, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.api.searchGlobal(null, null, null, this);
    }

}
