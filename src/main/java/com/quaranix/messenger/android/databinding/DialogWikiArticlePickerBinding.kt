/*
 * Binds the article picker sheet's close button and list.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R

/** Binding of res/layout/dialog_wiki_article_picker.xml: the article picker sheet. */
class DialogWikiArticlePickerBinding(
    val root: View,
    val closeButton: ImageButton,
    val recyclerView: RecyclerView,
) {
    companion object {
        /**
         * Both lookups throw if their id is missing.
         */
        @JvmStatic
        fun bind(view: View) = DialogWikiArticlePickerBinding(
            view, view.requireViewById<ImageButton>(R.id.close_button), view.requireViewById<RecyclerView>(R.id.recycler_view),
        )

        /**
         * Root is the parent when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.dialog_wiki_article_picker, parent, attachToParent))
    }
}
