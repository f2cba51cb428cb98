/*
 * Fills a keyed map of related data on the connection held since construction: kind 0 loads
 * attachment lists, any other kind loads permissions, both through TimelineDao, and Unit is
 * returned.
 */
package app.persistence.dao

import androidx.collection.ArrayMap

internal class CommentMapAction  (
   private  val dao :  TimelineDao,
   private  val connection: androidx.sqlite.SQLiteConnection,
   private val  kind : Int

) : Function1<ArrayMap<String, *>,Any?> {


    override fun invoke (p0 : ArrayMap<String, *>)  : Any? {
        when (kind) {
            0 -> dao.loadAttachments ( connection,p0 as ArrayMap<String, MutableList<app.data.Attachment2>>);
            else -> dao.loadPermissions(connection,p0 as ArrayMap<String, app.data.ItemEntity?>);
        }
        return Unit
    }


}
