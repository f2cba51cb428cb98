/*
 * Shows contacts as plain text rows built in code, with no layout resource; submitList replaces
 * the whole list and redraws every row.
 */
package members

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Contact
import app.images.ContactImageLoader

/** The members chosen for a new group, one name per row. */
class MembersAdapter(val imageLoader: ContactImageLoader) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val members = ArrayList<Contact>()

    /**
     * Copies the contacts into the adapter's own list, so later changes to the caller's list don't
     * reach the rows until it is submitted again.
     */
    fun submitList(list: List<Contact>) {
        members.clear()
        members.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 16 dp in pixels: at density 2 this gives 32 px on each side and 16 px above and
            // below.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = members[position].displayName
    }
}
