/*
 * Searches one chat's stored messages for typed text, on a screen built in code: an input box
 * above a list of matching texts. onCreate subscribes to the channel's paged messages. Each page
 * arrival records a snapshot and asks for the next page, so the whole history loads bit by bit.
 * Every keystroke or page re-runs a case-insensitive filter over the snapshot, and the adapter
 * redraws all rows.
 */
package app.channel2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.Message
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import dagger.hilt.android.internal.managers.ActivityComponentManager
import g6.ActivityComponentImpl

/** Searches the stored messages of one chat for the typed text; a hit lists its text. */
class LocalSearchResultsActivity : AppCompatActivity() {

    private var messages: List<Message> = emptyList()
    private val results = ArrayList<Message>()
    private var query = ""
    private var pagedList: PagedList<Message>? = null
    /**
     * Any change to the current paged list counts as a new page: a snapshot is taken again and the
     * filter re-run.
     */
    private val pageCallback = object : PagedList.Callback() {
        override fun onChanged(position: Int, count: Int) = onPageLoaded()
        override fun onInserted(position: Int, count: Int) = onPageLoaded()
        override fun onRemoved(position: Int, count: Int) = onPageLoaded()
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = results.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context).apply {
                // 16dp in pixels; at density 2.0 that is 32px at the sides and 16px above and
                // below.
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding / 2, padding, padding / 2)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = results[position].message
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channelId = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
        val input = EditText(this).apply { setHint(R.string.chat_search_hint) }
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@LocalSearchResultsActivity)
            adapter = this@LocalSearchResultsActivity.adapter
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString().orEmpty()
                filter()
            }
        })
        val component = ActivityComponentManager(this).generatedComponent() as ActivityComponentImpl
        component.appComponent.createMessageRepository().pagedMessages(channelId).observe(this) { paged: PagedList<Message> ->
            pagedList?.removeWeakCallback(pageCallback)
            pagedList = paged
            paged.addWeakCallback(null, pageCallback)
            onPageLoaded()
        }
    }

    private fun onPageLoaded() {
        val paged = pagedList ?: return
        // Asking for the last loaded item makes the list fetch the following page, whose arrival
        // calls this again; the loop ends when no more pages come.
        if (paged.isNotEmpty()) paged.loadAround(paged.size - 1)
        // Placeholders for unloaded rows are null and dropped.
        messages = paged.snapshot().filterNotNull()
        filter()
    }

    private fun filter() {
        results.clear()
        // A blank query shows no results, and messages with null text never match. Example: the
        // query "Hi" matches "oh hi there".
        if (query.isNotBlank()) results.addAll(messages.filter { it.message?.contains(query, ignoreCase = true) == true })
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val EXTRA_CHANNEL_ID = "channelId"
        private const val EXTRA_CHANNEL_TYPE = "channelType"

        fun getIntent(context: Context, channelId: String, channelType: ChannelType): Intent =
            Intent(context, LocalSearchResultsActivity::class.java)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_CHANNEL_TYPE, channelType.name)
    }
}
