/*
 * Holds the paused state of GlobalSearchApi.fetchSingleTypedGlobalSearch, which takes seven
 * ordinary arguments before its continuation. invokeSuspend stores the resume value, flags label
 * and calls that method again with null for five of those arguments and 0 for the two numeric
 * ones, passing this object as the continuation.
 */
package app.form;

import kotlinx.serialization.KSerializer;

/**
 * Continuation holding the suspended state of GlobalSearchApi.fetchSingleTypedGlobalSearch.
 */
public final class FetchSingleTypedGlobalSearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    /**
     * Besides the usual slots this one has six int slots and a KSerializer slot; none is read or
     * written within this class.
     */
    public GlobalSearchApi spilledApi;
    public int spilledInt0;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public int spilledInt4;
    public int spilledInt5;
    public boolean spilledFlag;
    public KSerializer spilledSerializer;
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
    public Object spilledObject17;
    public io.ktor.client.request.HttpRequestBuilder spilledRequest;

    public Object result;
    public final GlobalSearchApi api;
    public int label;

    public FetchSingleTypedGlobalSearchContinuation(GlobalSearchApi api, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label 1 becomes -2147483647; the low bits stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.api.fetchSingleTypedGlobalSearch(null, null, 0, 0, null, null, null, this);
    }

}
