/*
 * A RecyclerView adapter over its base class's items, holding language tags. setItems swaps the
 * list and the click listener together, then calls refresh. Each row is a plain text item showing
 * the language named in that language.
 */
package com.quaranix.messenger.android.feature.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/**
 * The language list of LanguageActivity: one row per language code, shown by its display name;
 * a row's tag is its code and a click goes to the listener given with the items.
 */
class ItemUpdateAdapter(private val context: Context) :
    app.dispatch3.ItemUpdateAdapter<ItemUpdateAdapter.LanguageViewHolder>() {

    private var listener: View.OnClickListener? = null

    /**
     * Replaces the whole list, and the given listener goes to every row bound after this call.
     */
    fun setItems(languages: List<String>, clickListener: View.OnClickListener) {
        listener = clickListener
        items.clear()
        items.addAll(languages)
        refresh()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView,
    )

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val code = items[position] as String
        // Example: "de" displays as "Deutsch", the name in its own language. A tag that yields an
        // empty display name shows the raw code instead.
        holder.text.text = Locale.forLanguageTag(code).getDisplayLanguage(Locale.forLanguageTag(code)).ifEmpty { code }
        // Lets the single shared click listener tell rows apart by the clicked view's tag.
        holder.text.tag = code
        holder.text.setOnClickListener(listener)
    }

    class LanguageViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
