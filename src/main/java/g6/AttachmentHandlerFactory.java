/*
 * Builds an attachment handler for a caller's context and lifecycle owner, filling in the
 * remaining arguments from app-wide providers reached through the stored indexed provider's app
 * component.
 */
package g6;

import android.content.Context;

import app.persistence.dao.FileRepository;

import java.util.concurrent.Executor;

public final class AttachmentHandlerFactory {
  public final IndexedProvider component;

  public AttachmentHandlerFactory(IndexedProvider component) {
    this.component = component;
  }

  /**
   * Every call makes a new handler and reads the providers at that moment. The argument order
   * after owner must match the handler's constructor.
   */
  public final A7.AttachmentHandler create(Context content, androidx.lifecycle.E_2 owner) {
    return new A7.AttachmentHandler(
        content,
        owner,
        (Executor) this.component.appComponent.executorProvider.get(),
        (Wd.m_2) this.component.appComponent.executionContextProvider.get(),
        (FileRepository) this.component.appComponent.fileRepositoryProvider.get(),
        this.component.appComponent.groupRepository(),
        (app.continuation.SessionStore) this.component.appComponent.sessionStoreProvider.get(),
        (app.images.Tracker) this.component.appComponent.trackerProvider.get());
  }
}
