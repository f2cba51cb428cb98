/*
 * Decides whether the lock screen is due from two inputs: the session's app-lock switch and an
 * in-memory unlocked flag. onUnlocked sets that flag and emits false on lockSubject.
 */
package settings.ui

import app.continuation.SessionStore
import io.reactivex.subjects.BehaviorSubject

/**
 * The app lock's state as the launcher reads it: [lockSubject] holds true while the lock screen
 * is shown; the lock is due ([isTimedOut]) on a start of the app with the app lock switched on,
 * until the app is unlocked ([onUnlocked]).
 */
class AppLockTimeOutDelegate(private val sessionStore: SessionStore) {
    val lockSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Lives only in this instance, so a new delegate reports a timeout again while the lock is on.
     */
    private var unlocked = false

    fun isTimedOut(): Boolean = sessionStore.isAppLockEnabled() && !unlocked

    fun onUnlocked() {
        unlocked = true
        lockSubject.onNext(false)
    }
}
