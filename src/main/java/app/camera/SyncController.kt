package app.camera

import app.content.ChatRepository
import app.continuation.SessionStore
import app.di.MediaPlaybackConnection
import app.di.WebSocketConnection
import app.websocket.ChannelNestedUser
import app.websocket.UploadManager
import io.reactivex.Scheduler

/** The parts that keep the app's data in step with the server: the socket, the syncer and the uploads. */
class SyncController(
    val serviceStarter: WebSocketConnection,
    val scheduler: Scheduler,
    val activeChannel: ActiveChannel,
    val modelSyncer: ChannelNestedUser,
    val fileUploader: UploadManager,
    val sharedPrefsStorage: SessionStore,
    val timeTrackingRepository: ChatRepository,
    val uniqueable: Uniquizer,
    val mediaPlaybackServiceStarter: MediaPlaybackConnection
)
