/*
 * Represents one activity-retained scope on top of the app component. It owns a memoized retained
 * lifecycle and hands out builders, each of which creates a new ActivityComponentImpl for one
 * activity and passes this component along as its retained parent. A static builder makes one
 * instance of this class per build() call.
 */
package g6;

import android.app.Activity;

import app.di.AppComponent;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class RetainedComponentImpl implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ActivityRetainedComponent,
    dagger.hilt.internal.GeneratedComponent {
  public final RetainedComponentImpl self = this;

  public final AppComponent appComponent;

  /**
   * Holds one lifecycle per retained component: DoubleCheck makes the lifecycle object on the
   * first get() and returns that same object on later calls.
   */
  public final Provider<Object> singleton;

  public RetainedComponentImpl(AppComponent appComponent) {
    this.appComponent = appComponent;
    singleton = DoubleCheck.provider(new RetainedLifecycleProvider());
  }

  @Override
  public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    // The cast holds because the wrapped provider only ever returns a RetainedLifecycleImpl.
    return (ActivityRetainedLifecycle) singleton.get();
  }

  /**
   * Builds the component of one activity (ActivityComponentManager asks for it).
   */
  @Override
  public final ActivityComponentBuilder activityComponentBuilder() {
    // Returns a new builder on every call. activity(...) must be called before build(); otherwise
    // the component is built with a null activity.
    return new ActivityComponentBuilder() {
      private Activity activity;

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponent build() {
        // Uses self because this inside the anonymous class would be the builder, not the retained
        // component.
        return new ActivityComponentImpl(appComponent, self, activity);
      }
    };
  }

  /**
   * The builder the app component hands ActivityRetainedComponentManager
   * (HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint.retainedComponentBuilder()).
   */
  public static ActivityRetainedComponentBuilder builder(AppComponent appComponent) {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        // Each build() makes a separate retained component with its own lifecycle.
        return new RetainedComponentImpl(appComponent);
      }
    };
  }
}
