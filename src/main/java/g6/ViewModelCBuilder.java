/*
 * Implements Hilt's view-model component builder: the factory calls savedStateHandle and
 * viewModelLifecycle, then build. The built component answers Hilt's request for view-model
 * providers by asking the app graph's bindings, handing them the app component and the saved
 * state. No assisted view models are offered.
 */
package g6;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.di.AppComponent;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Map;

/**
 * Builds the view-model component that Hilt's view-model factory asks for the key set's view
 * models; they are made from the app graph (app.di.ViewModelBindings).
 */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
  public final AppComponent appComponent;
  public final RetainedComponentImpl retainedComponent;
  /**
   * Set by the builder call below; still null if build runs without it.
   */
  public SavedStateHandle savedStateHandle;
  /**
   * Kept here, but build does not pass it to the component.
   */
  public ViewModelLifecycle viewModelLifecycle;

  public ViewModelCBuilder(AppComponent appComponent, RetainedComponentImpl retainedComponent) {
    this.appComponent = appComponent;
    this.retainedComponent = retainedComponent;
  }

  @Override
  public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
    // Returns the builder so that the calls can be chained.
    this.savedStateHandle = handle;
    return this;
  }

  @Override
  public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
    this.viewModelLifecycle = lifecycle;
    return this;
  }

  @Override
  public ViewModelComponent build() {
    // Every build makes a fresh component holding the current saved-state handle.
    return new Component(appComponent, savedStateHandle);
  }

  /**
   * Serves as Hilt's view-model component and as the entry point its view-model factory reads the
   * provider maps from.
   */
  static final class Component implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      dagger.hilt.internal.GeneratedComponent {
    private final AppComponent appComponent;
    private final SavedStateHandle savedStateHandle;

    Component(AppComponent appComponent, SavedStateHandle savedStateHandle) {
      this.appComponent = appComponent;
      this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The map is asked for anew on each call, with this view model's saved state.
      return app.di.ViewModelBindings.providers(appComponent, savedStateHandle);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // An empty map: no view model here is built with assisted injection.
      return ImmutableMap.of();
    }
  }
}
