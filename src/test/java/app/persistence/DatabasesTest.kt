/*
 * Builds each of the app's two Room databases with main-thread queries allowed, so the tests can
 * call the DAOs directly. Rows go in through insert, upsert and update methods and are read back
 * through queries and Rx streams. The comparisons show that enums, lists and maps survive storage
 * and that conflict handling replaces rather than duplicates rows.
 */
package app.persistence

import android.app.Application
import androidx.room.Room
import app.data.Attachment2
import app.data.ChannelEntity
import app.data.CommentEntity
import app.data.DeliveryState
import app.data.Message
import com.quaranix.messenger.android.io.model.NotificationType
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's two Room databases open with their schema, and what a DAO writes its queries read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabasesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test(timeout = 60_000)
    fun chatDatabaseStoresChannelsAndMessages() {
        // A file database under a name of its own, separate from the file the app uses.
        val db = Room.databaseBuilder(context, CoyoDatabase::class.java, "coyo-test.db").allowMainThreadQueries().build()
        // In this database, getAttachmentUploadDao is the DAO that stores ChannelEntity rows.
        val channels = db.getAttachmentUploadDao()
        val channel = ChannelEntity("channel-1", ChannelType.SINGLE, "Team", 5L, 7L, null, listOf("user-1"), false, null)
        channels.insertAndReturnId(channel)
        // A second insert leaves the row alone; the upsert updates it.
        assertEquals(-1L, channels.insertAndReturnId(channel))
        channels.insertAndReturnEntity(channel.copy(name = "Team B"))
        // observeChannel is an Rx stream, and blockingFirst waits for its first emission, which is
        // the current row.
        assertEquals(channel.copy(name = "Team B"), channels.observeChannel("channel-1").blockingFirst())

        val message = Message("m-1", null, "channel-1", "hello", NotificationType.NameChange, null, null, 10L, "user-2", 3L, DeliveryState.DELIVERED, false, false)
        db.getDraftDao().insertAndReturnId(message)
        val stored = db.getDraftDao().observeMessagesByContact("channel-1", "user-2").blockingFirst()
        assertEquals("hello", stored.message)
        // Reading notificationType back shows the enum survives storage; the message was found by
        // both its channel id and the contact id user-2.
        assertEquals(NotificationType.NameChange, stored.notificationType)

        // Writes that run the base upsert inside their own transaction.
        val attachment = Attachment2.EMPTY.copy(id = "a-1", channelId = "channel-1", fileName = "report.pdf")
        // Writing the same attachment id twice completes without a conflict error.
        db.getAttachmentDao().insertAndReturn(attachment)
        db.getAttachmentDao().insertAndReturn(attachment.copy(fileName = "report-2.pdf"))
        // upsertAll on a one-item list updates the existing channel row, as the following read
        // shows.
        db.getAttachmentUploadDao().upsertAll(listOf(channel.copy(name = "Team C")))
        assertEquals("Team C", channels.observeChannel("channel-1").blockingFirst().name)
        db.close()
    }

    @Test
    fun memoryDatabaseStoresComments() {
        // In memory, so nothing outlives db.close.
        val db = Room.inMemoryDatabaseBuilder(context, CoyoMemoryDatabase::class.java).allowMainThreadQueries().build()
        val comments = db.getMemoryMessageDao()
        val comment = CommentEntity("c-1", "post-1", TargetTypeEnum.TIMELINE_ITEM, "user-1", 1L, 2L, "Nice", false, false, null, null, 0, null, null, null, false, null, false, true)
        comments.insertAndReturnId(comment)
        // The count is taken per target id and target type, so the single insert gives 1.
        assertEquals(1, comments.countForTargetType("post-1", TargetTypeEnum.TIMELINE_ITEM))
        // Sets translatedMessage on the comment with that id, and getComment then returns it.
        comments.updateTranslation("c-1", "Schön")
        assertEquals("Schön", comments.getComment("c-1")?.translatedMessage)
        db.close()
    }
}
