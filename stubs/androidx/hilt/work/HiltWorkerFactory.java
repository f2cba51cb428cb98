// Stand-in for androidx.hilt:hilt-work (served only by Google's repository, not Maven Central):
// WorkManager's worker factory over the app's map of worker class names to their factories.
package androidx.hilt.work;

import android.content.Context;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import java.util.Map;
import javax.inject.Provider;

public final class HiltWorkerFactory extends WorkerFactory {
  private final Map<String, ? extends Provider<?>> workerFactories;

  public HiltWorkerFactory(Map<String, ? extends Provider<?>> workerFactories) {
    this.workerFactories = workerFactories;
  }

  @Override
  public ListenableWorker createWorker(Context context, String workerClassName, WorkerParameters parameters) {
    Provider<?> factory = workerFactories.get(workerClassName);
    // A worker the map does not name is left to WorkManager's default factory.
    return factory == null ? null : ((WorkerAssistedFactory<?>) factory.get()).create(context, parameters);
  }
}
