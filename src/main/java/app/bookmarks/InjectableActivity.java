/*
 * Base activity that wires Hilt injection for two concrete screens, told apart by kind: kind 1
 * must be a ContactSelectorActivity and any other kind a SavedBookmarkActivity. The constructor
 * chooses the value passed to ChatScreen and hands a matching ActivityInjector to r.
 * getComponentManager lazily creates one ActivityComponentManager, and onCreate,
 * generatedComponent and z all share it. onCreate takes the SavedStateHandleHolder from that
 * manager and onDestroy clears it, so the holder is cleared only if onCreate stored it first.
 */
package app.bookmarks;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import app.base.ChatScreen;
import app.search.ActivityInjector;
import com.quaranix.messenger.android.feature.apps.form.contactselector.ContactSelectorActivity;
import com.quaranix.messenger.android.feature.bookmark.SavedBookmarkActivity;

public abstract class InjectableActivity extends ChatScreen implements GeneratedComponentManager {
    /**
     * Set in onCreate only when the application is a GeneratedComponentManager; otherwise it stays
     * null, and onDestroy checks for that.
     */
    public SavedStateHandleHolder componentHolder;
    /**
     * Volatile, so a manager published under lock is seen fully built by threads that read it
     * without taking the lock.
     */
    public volatile ActivityComponentManager component;
    public final int kind;
    /**
     * Monitor that guards the one-time creation of component.
     */
    public final Object lock;
    public boolean injected;

    public InjectableActivity(int kind) {
        // Kind 1 passes 0 to ChatScreen; any other kind passes the fixed constant.
        super(kind == 1 ? 0 : 2131558462);
        this.kind = kind;
        this.lock = new Object();
        this.injected = false;
        if (kind == 1) {
            // The casts require the subclass to match kind: a kind 1 instance that is not a
            // ContactSelectorActivity, or another kind that is not a SavedBookmarkActivity, throws
            // ClassCastException during construction.
            r(new ActivityInjector((ContactSelectorActivity) this, 14));
        } else {
            r(new ActivityInjector((SavedBookmarkActivity) this, 17));
        }
    }

    /**
     * Double-checked locking: the unlocked null test skips the monitor once the manager exists,
     * and the second test inside it stops two racing threads from each creating one. Both switch
     * branches do the same thing.
     */
    public final ActivityComponentManager getComponentManager() {
        switch (this.kind) {
            case 0:
                if (this.component == null) {
                    synchronized (this.lock) {
                        if (this.component == null) {
                            this.component = new ActivityComponentManager((Activity) this);
                        }
                    }
                }
                return this.component;
            default:
                if (this.component == null) {
                    synchronized (this.lock) {
                        if (this.component == null) {
                            this.component = new ActivityComponentManager((Activity) this);
                        }
                    }
                }
                return this.component;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        switch (this.kind) {
            case 0:
                super.onCreate(savedInstanceState);
                // Without a GeneratedComponentManager application the holder is never fetched, so
                // componentHolder stays null.
                if (this.getApplication() instanceof GeneratedComponentManager) {
                    SavedStateHandleHolder holder = this.getComponentManager().getSavedStateHandleHolder();
                    this.componentHolder = holder;
                    // Only a holder that reports isInvalid gets its extras filled from A(); a
                    // valid holder keeps the extras it already has.
                    if (holder.isInvalid()) {
                        this.componentHolder.setExtras(A());
                    }
                }
                return;
            default:
                super.onCreate(savedInstanceState);
                if (this.getApplication() instanceof GeneratedComponentManager) {
                    SavedStateHandleHolder holder = this.getComponentManager().getSavedStateHandleHolder();
                    this.componentHolder = holder;
                    if (holder.isInvalid()) {
                        this.componentHolder.setExtras(A());
                    }
                }
                return;
        }
    }

    @Override
    public final void onDestroy() {
        switch (this.kind) {
            case 0:
                // The holder is cleared only after super.onDestroy has returned.
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                }
                return;
            default:
                super.onDestroy();
                SavedStateHandleHolder holder2 = this.componentHolder;
                if (holder2 != null) {
                    holder2.clear();
                }
                return;
        }
    }

    @Override
    public final Object generatedComponent() {
        switch (this.kind) {
            case 0:
                return getComponentManager().generatedComponent();
            default:
                return getComponentManager().generatedComponent();
        }
    }

    @Override
    public final ViewModelProvider.Factory z() {
        switch (this.kind) {
            case 0:
                return DefaultViewModelFactories.getActivityFactory(this, super.z());
            default:
                return DefaultViewModelFactories.getActivityFactory(this, super.z());
        }
    }
}
