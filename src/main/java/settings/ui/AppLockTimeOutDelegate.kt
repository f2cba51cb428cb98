package settings.ui

import app.continuation.SessionStore
import io.reactivex.subjects.BehaviorSubject

/**
 * The app lock's state as the launcher reads it: [lockSubject] holds true while the lock screen
 * is shown; the lock is due ([isTimedOut]) on a start with the app lock switched on.
 */
class AppLockTimeOutDelegate(private val sessionStore: SessionStore) {
    val lockSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun isTimedOut(): Boolean = sessionStore.isAppLockEnabled()
}
