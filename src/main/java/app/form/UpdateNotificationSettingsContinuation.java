/*
 * Holds a paused call of GlobalSearchApi.updateNotificationSettings, which has one ordinary
 * argument before its continuation. invokeSuspend saves the resume value in result, turns on the
 * sign bit of label and calls updateNotificationSettings again with null for that argument and
 * this object as the continuation.
 */
package app.form;

/**
 * Continuation holding the suspended state of GlobalSearchApi.updateNotificationSettings.
 */
public final class UpdateNotificationSettingsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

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
    /**
     * Final and set once in the constructor, so every resume calls back into the same
     * GlobalSearchApi.
     */
    public final GlobalSearchApi api;
    public int label;

    public UpdateNotificationSettingsContinuation(GlobalSearchApi api, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label 4 turns into -2147483644; the lower bits stay.
        this.label |= Integer.MIN_VALUE;
        return this.api.updateNotificationSettings(null, this);
    }

}
