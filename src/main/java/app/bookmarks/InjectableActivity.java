package app.bookmarks;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.x0_2;

import app.base.ChatScreen;
import app.search.ActivityInjector;
import com.quaranix.messenger.android.feature.apps.form.contactselector.ContactSelectorActivity;
import com.quaranix.messenger.android.feature.bookmark.SavedBookmarkActivity;

/**
 * Base activity for two screens, selected by kind: 1 for the contact selector, others for saved
 * bookmarks.
 */
public abstract class InjectableActivity extends ChatScreen implements pc.b_2 {
    public i2.a componentHolder;
    public volatile nc.b_2 component;
    public final int kind;
    public final Object lock;
    public boolean injected;

    public InjectableActivity(int kind) {
        // Kind 1 passes 0, so no layout id is given; other kinds use a fixed layout resource.
        super(kind == 1 ? 0 : 2131558462);
        this.kind = kind;
        this.lock = new Object();
        this.injected = false;
        if (kind == 1) {
            // The casts require the subclass to match kind, or construction throws
            // ClassCastException.
            r(new ActivityInjector((ContactSelectorActivity) this, 14));
        } else {
            r(new ActivityInjector((SavedBookmarkActivity) this, 17));
        }
    }

    public final nc.b_2 getComponentManager() {
        switch (this.kind) {
            case 0:
                // Double-checked locking: component is volatile so a thread never sees a partly
                // built instance, and only one is ever created.
                if (this.component == null) {
                    synchronized (this.lock) {
                        if (this.component == null) {
                            this.component = new nc.b_2((Activity) this);
                        }
                    }
                }
                return this.component;
            default:
                if (this.component == null) {
                    synchronized (this.lock) {
                        if (this.component == null) {
                            this.component = new nc.b_2((Activity) this);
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
                // Injection setup runs only when the application itself provides components.
                if (this.getApplication() instanceof pc.b_2) {
                    i2.a holder = this.getComponentManager().b();
                    this.componentHolder = holder;
                    if (holder.b()) {
                        // Holder is given the extra value only when b reports it accepts one.
                        this.componentHolder.e = A();
                    }
                }
                return;
            default:
                super.onCreate(savedInstanceState);
                if (this.getApplication() instanceof pc.b_2) {
                    i2.a holder = this.getComponentManager().b();
                    this.componentHolder = holder;
                    if (holder.b()) {
                        this.componentHolder.e = A();
                    }
                }
                return;
        }
    }

    @Override
    public final void onDestroy() {
        switch (this.kind) {
            case 0:
                // Clear the reference after super.onDestroy so the holder does not keep this
                // activity's data alive; holder is null when onCreate skipped setup.
                super.onDestroy();
                i2.a holder = this.componentHolder;
                if (holder != null) {
                    holder.e = null;
                }
                return;
            default:
                super.onDestroy();
                i2.a holder2 = this.componentHolder;
                if (holder2 != null) {
                    holder2.e = null;
                }
                return;
        }
    }

    @Override
    public final Object w() {
        switch (this.kind) {
            case 0:
                return getComponentManager().w();
            default:
                return getComponentManager().w();
        }
    }

    @Override
    public final x0_2 z() {
        switch (this.kind) {
            case 0:
                return wa.q_2.j(this, super.z());
            default:
                return wa.q_2.j(this, super.z());
        }
    }
}
