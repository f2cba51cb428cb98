/*
 * Runs one of several deferred actions chosen by actionType. Each branch casts target to the type
 * it needs and reads enabled as its input. Branch 0 stores a new default data-collection flag on a
 * MeasurementManager's app, logs how it compares with the earlier default and the effective state,
 * then calls applyDataCollectionState. Branch 1 stores a consent flag and notifies the listener
 * when it changes. Branch 2 drives a PinView cursor timer that reposts itself every 500 ms until
 * enabled is true.
 */
package measurement;

import android.text.InputFilter;
import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.chaos.view.PinView;

import consent.ConsentHolder;
import consent.ConsentListener;
import state.ConsentState;
import util.InitHelper;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Picks the branch in run: 0, 1 and 2 each have their own action, and every other value takes
     * the default branch.
     */
    public final int actionType;
    /**
     * Cast in run to MeasurementManager, ConsentHolder, PinView or AspectRatioFrameLayout
     * according to actionType; a target of the wrong type throws ClassCastException when run
     * executes.
     */
    public final Object target;
    /**
     * Holds the value to apply in branches 0 and 1, but in branch 2 true stops the blink chain;
     * the default branch resets it to false.
     */
    public boolean enabled;

    public DeferredActionRunnable(boolean enabled, int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
        this.enabled = enabled;
    }

    /**
     * Leaves enabled at false, so with actionType 2 the first run starts the blink chain at once.
     */
    public DeferredActionRunnable(View view, int actionType) {
        this.actionType = actionType;
        this.target = view;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                MeasurementManager manager = (MeasurementManager) this.target;
                AppLogger logger;
                // The effective state is captured before the default is overwritten so that both
                // warnings below can compare against the old value.
                boolean wasEnabled = ((AppMeasurementImpl) manager.app).isDataCollectionEnabled();
                // A null default counts as false: with no default stored yet and enabled false,
                // previousDefault is false, so the verbose "already set" line is logged.
                boolean previousDefault = ((AppMeasurementImpl) manager.app).defaultDataCollection != null && ((AppMeasurementImpl) manager.app).defaultDataCollection.booleanValue();
                ((AppMeasurementImpl) manager.app).defaultDataCollection = Boolean.valueOf(this.enabled);
                if (previousDefault == this.enabled) {
                    logger = ((AppMeasurementImpl) ((MeasurementManager) this.target).app).logger;
                    AppMeasurementImpl.ensureInitialized(logger);
                    logger.verbose.log(this.enabled, "Default data collection state already set to");
                }
                // Warn when the effective state did not follow the new default
                if (((AppMeasurementImpl) ((MeasurementManager) this.target).app).isDataCollectionEnabled() == wasEnabled) {
                    logger = ((AppMeasurementImpl) ((MeasurementManager) this.target).app).logger;
                    AppMeasurementImpl.ensureInitialized(logger);
                    logger.warn.logWithDetail(Boolean.valueOf(this.enabled), "Default data collection is different than actual status", Boolean.valueOf(wasEnabled));
                } else if (((AppMeasurementImpl) ((MeasurementManager) this.target).app).isDataCollectionEnabled() != (((AppMeasurementImpl) ((MeasurementManager) this.target).app).defaultDataCollection != null && ((AppMeasurementImpl) ((MeasurementManager) this.target).app).defaultDataCollection.booleanValue())) {
                    logger = ((AppMeasurementImpl) ((MeasurementManager) this.target).app).logger;
                    AppMeasurementImpl.ensureInitialized(logger);
                    logger.warn.logWithDetail(Boolean.valueOf(this.enabled), "Default data collection is different than actual status", Boolean.valueOf(wasEnabled));
                }
                ((MeasurementManager) this.target).applyDataCollectionState();
                break;
            case 1:
                ConsentHolder holder = (ConsentHolder) this.target;
                final boolean enabled = this.enabled;
                // ensureReady runs before the consent state is read or written.
                InitHelper.ensureReady();
                ConsentState consentState = (ConsentState) holder.state;
                boolean wasGranted = consentState.granted;
                consentState.granted = enabled;
                // The listener fires only on a transition: with granted already true and enabled
                // true, nothing is called.
                if (wasGranted != enabled) {
                    ((ConsentListener) consentState.listener).onConsentChanged(enabled);
                }
                break;
            case 2:
                PinView pinView = (PinView) this.target;
                if (!this.enabled) {
                    // Removing any pending post of this runnable first keeps at most one blink
                    // queued for it.
                    pinView.removeCallbacks(this);
                    InputFilter[] filters = PinView.P0;
                    // Toggle the cursor and schedule the next blink
                    if (pinView.G0 && pinView.isFocused()) {
                        pinView.e(!pinView.H0);
                        // Reposting happens only while G0 is true and the view has focus; once
                        // either fails, the chain stops because the pending post was already
                        // removed, and a new run is needed to restart it.
                        pinView.postDelayed(this, 500L);
                    }
                }
                break;
            default:
                // Any other actionType only resets enabled to false, but the target must still be
                // an AspectRatioFrameLayout or the cast throws.
                this.enabled = false;
                AspectRatioFrameLayout aspectRatioFrameLayout = (AspectRatioFrameLayout) this.target;
                int i = AspectRatioFrameLayout.I;
                break;
        }
    }
}
