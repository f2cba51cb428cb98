/*
 * Picks the screen to open at launch from the app-lock state, the stored session flags and an
 * optional push payload. route() tries its branches in a fixed order: app lock, forced password
 * change, logged-in payload handling with a home fallback, onboarding, then login. For channel
 * events it both requests the channel from the API and waits on the local DAO, and ResultConsumer
 * opens the first matching entity. Those subscriptions sit in one CompositeDisposable that is
 * disposed in onDestroy, which works because the constructor registers the router on the activity
 * lifecycle.
 */
package app.launch

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.actions.Navigator
import app.channel2.ChannelCallbackWrapper
import app.continuation.SessionStore
import app.data.ChannelEntity
import app.data.NewsItem
import app.errors.ErrorHandler
import app.feed.ChannelRepository
import app.feed.ChannelResponseMapper
import app.mappers.ErrorMapper
import app.persistence.dao.ChannelDao
import app.rx.ConsumerFunction
import app.wrappers.ConsumerWrapper
import io.reactivex.disposables.CompositeDisposable
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import com.quaranix.messenger.android.io.model.receive.EventType
import com.quaranix.messenger.android.io.model.receive.FirebasePayload
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import settings.ui.AppLockTimeOutDelegate

class LaunchRouter(
  activity: AppCompatActivity,
  val navigator: Navigator,
  private val channelsRepository: ChannelRepository,
  private val sharedPrefsStorage: SessionStore,
  private val payload: FirebasePayload?,
  private val errorHandler: ErrorHandler,
  private val channelDao: ChannelDao,
  private val appLockTimeOutDelegate: AppLockTimeOutDelegate
) : DefaultLifecycleObserver {

  /**
   * Holds the channel fetch and the DAO wait started by route(); once disposed, anything added
   * later is disposed at once.
   */
  private val disposables = CompositeDisposable()

  init {
    // Without this registration onDestroy is never called and the subscriptions outlive the
    // activity.
    activity.lifecycle.addObserver(this)
  }

  fun route() {
    val delegate = appLockTimeOutDelegate
    val isLocked = delegate.lockSubject.value == true
    // Example: not locked, not timed out, biometric unlock enabled and forced gives true; if
    // lockSubject already holds true the result is false whatever the other flags are.
    val shouldOpenAppLock = !isLocked && (delegate.isTimedOut() || (!delegate.isTimedOut() && sharedPrefsStorage.isBiometricUnlockEnabled && sharedPrefsStorage.isForcedBiometricUnlock))
    if (shouldOpenAppLock) {
      navigator.openAppLock(true, payload)
    } else if (sharedPrefsStorage.isLoggedIn && (!sharedPrefsStorage.isSsoLogin || sharedPrefsStorage.isKeycloakEnabled) && sharedPrefsStorage.isPasswordChangeEnforced) {
      // Applies to non-SSO sessions and to SSO sessions with Keycloak enabled.
      val intent = Intent(navigator.context, OnBoardingActivity::class.java)
      // NEW_TASK with CLEAR_TASK empties the current task, so Back cannot return to the launch
      // screen.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      navigator.startActivity(intent)
    } else if (sharedPrefsStorage.isLoggedIn) {
      var handled = false
      // Stays true when payload is null, so a logged-in launch without a payload opens home.
      var openHomeFallback = true

      payload?.let { p ->
          when (p.eventType) {
              EventType.CHANNEL_DELETED, EventType.CHANNEL_UPDATED -> {
                  val channelId: String? = p.target?.params?.get("id")
                  if (channelId != null) {
                      handled = true
                      val channel = channelsRepository.channelApi.getChannel(channelId)
                      // The mapped value is dropped by the Unit consumer, and only errors reach
                      // errorHandler.
                      val mapped = channel.map(ConsumerFunction(ErrorMapper(17), 6)).map(ConsumerFunction(ChannelResponseMapper(channelsRepository, 5), 17))
                      disposables.add(mapped.subscribe(ConsumerWrapper(21) { Unit }, ChannelCallbackWrapper(errorHandler::handle, 12)))
                      // Opens the channel as soon as the local copy emits it
                      val channelUpdates = channelDao.observeChannel(channelId).filter(ChannelCallbackWrapper({ channel: ChannelEntity -> channel.id.isNotEmpty() }, 13)).take(1)
                      // onNext goes to ResultConsumer kind 0, which opens the emitted entity
                      // through navigator; take(1) limits this to one navigation.
                      val observer = LambdaObserver(ChannelCallbackWrapper(ResultConsumer(this, 0), 14), ChannelCallbackWrapper(errorHandler::handle, 15), Functions.EMPTY_ACTION, Functions.emptyConsumer())
                      channelUpdates.subscribe(observer)
                      // Added so that onDestroy cancels a wait that has not yet emitted.
                      disposables.add(observer)
                  }
              }
              EventType.COMMENT_CREATED, EventType.COMMENT_REPLY_CREATED, EventType.COMMENT_UPDATED, EventType.COMMENT_REPLY_UPDATED -> {
                  val target = p.target
                  val affectedObjects = p.affectedObjects
                  // The target params win; otherwise the first affected object is used, if there
                  // is one.
                  val params: Map<String, String>? = if (target != null) target.params else if (affectedObjects != null) affectedObjects.firstOrNull()?.params else emptyMap()
                  // If target is present but its params are null, or there are no affected
                  // objects, nothing is opened here and home is used.
                  val id = params?.get("id")
                  if (params != null && id != null) {
                      handled = true
                      // A missing appId or senderId is passed as null.
                      val news = NewsItem(id, params["appId"], params["senderId"])
                      // Together with the null mainCommentId, this opens the article itself rather
                      // than a comment thread.
                      val openSubComment: Boolean? = false
                      val intent = Intent(navigator.context, BlogArticlesActivity::class.java)
                      intent.putExtra("openSubComment", openSubComment)
                      intent.putExtra("mainCommentId", null as String?)
                      intent.putExtra("newsItem", news)
                      intent.putExtra("fromNotification", true)
                      navigator.startActivity(intent)
                  }
              }
              EventType.MEMBERS_ADDED -> {
                  // Marked handled before the id is checked, so a payload with no id opens no
                  // screen at all.
                  handled = true
                  p.target?.params?.get("id")?.let { channelId ->
                      navigator.openChannelById(channelId = channelId, isMember = true)
                  }
              }
              else -> {}
          }

          // Event types outside the three branches leave handled false and fall back to home.
          openHomeFallback = !handled
      }

      if (openHomeFallback) {
        navigator.startActivity(Intent(navigator.context, HomeActivity::class.java))
      }
    } else if (sharedPrefsStorage.isLoggedIn && !sharedPrefsStorage.isKeycloakEnabled || appLockTimeOutDelegate.isTimedOut() || !sharedPrefsStorage.isAppLockEnabled() || appLockTimeOutDelegate.lockSubject.value == true) {
        Intent(navigator.context, OnBoardingActivity::class.java).also { intent ->
            navigator.startActivity(intent)
        }
    } else {
      // The remaining case is not logged in, app lock enabled, not timed out and not locked.
      navigator.showLogin(true)
    }
  }

  override fun onStop(owner: LifecycleOwner) {
  }

  override fun onPause(owner: LifecycleOwner) {
  }

  override fun onDestroy(owner: LifecycleOwner) {
    // Cancels the pending channel request and the DAO observer when the activity ends.
    disposables.dispose()
  }
}
