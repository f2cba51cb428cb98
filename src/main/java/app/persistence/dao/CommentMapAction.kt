package app.persistence.dao

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

internal class CommentMapAction  (
   private  val dao :  TimelineDao,
   private  val connection: androidx.sqlite.SQLiteConnection,
   private val  kind : Int

) : Function1<o0.e_2<String, TargetTypeEnum>,Any?> {


    /**
     * Kind 0 loads attachments and any other kind loads permissions, both for the given keyed map
     * on the stored connection.
     */
    override fun invoke (p0 : o0.e_2<String,
            TargetTypeEnum>)  : Any? {
        when (kind) {
            0 -> dao.loadAttachments ( connection,p0);
            else -> dao.loadPermissions(connection,p0);
        }
        return Unit
    }


}
