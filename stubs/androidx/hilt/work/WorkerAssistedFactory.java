// Stand-in for androidx.hilt:hilt-work (served only by Google's repository, not Maven Central):
// the factory one worker class is made by.
package androidx.hilt.work;

import android.content.Context;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface WorkerAssistedFactory<T extends ListenableWorker> {
  T create(Context context, WorkerParameters parameters);
}
