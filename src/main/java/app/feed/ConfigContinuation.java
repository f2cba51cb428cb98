/*
 * Holds the resume state of ViewBindingProperty.fetchConfig and hands each resumption back to
 * fetchConfig with this object.
 */
package app.feed;

import app.notificationsettings.ViewBindingProperty;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigContinuation extends ContinuationImpl {
   public int label;
   public Object first;
   public Object suspendResult;
   public final ViewBindingProperty client;

   public ConfigContinuation(ViewBindingProperty client, ContinuationImpl completion) {
      super(completion);
      this.client = client;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // Setting the top bit of label marks this object as a resumed frame for fetchConfig.
      this.label |= Integer.MIN_VALUE;
      return this.client.fetchConfig(null, this);
   }
}
