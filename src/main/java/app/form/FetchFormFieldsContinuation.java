/*
 * Keeps the paused state of GlobalSearchApi.fetchFormFields between resumes. Each resume enters
 * invokeSuspend, which records the incoming value, sets a flag bit on label and calls
 * fetchFormFields again, passing null for its two leading arguments and this instance last.
 */
package app.form;

/**
 * Continuation holding the suspended state of GlobalSearchApi.fetchFormFields.
 */
public final class FetchFormFieldsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    /**
     * These public slots, sixteen Object ones among them, are never touched inside this class;
     * whatever fills them lives outside it.
     */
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
    public io.ktor.client.request.HttpRequestBuilder spilledRequest;

    public Object result;
    public final GlobalSearchApi api;
    public int label;

    public FetchFormFieldsContinuation(GlobalSearchApi api, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE: label 3 turns into -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.api.fetchFormFields(null, null, this);
    }

}
