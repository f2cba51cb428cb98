/*
 * Fills a horizontal strip with one round picture per URL and then a member-count label. It
 * rebuilds all of its children on each call, using the screen's imageLoader for the pictures.
 */
package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.images.ContactImageLoader
import com.quaranix.messenger.android.R

/** A community's members strip: its members' pictures side by side, then how many members it has. */
class MemberImagesView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** Loads the pictures from the server (the screen hands in its loader). */
    lateinit var imageLoader: ContactImageLoader

    /** Shows the pictures at [imageUrls] and the count of all [memberCount] members, in place of what it showed. */
    fun addImages(imageUrls: List<String>, memberCount: Int) {
        // Clearing first makes a repeated call replace the strip instead of appending to it.
        removeAllViews()
        // 32 dp is converted to pixels; for example, a density of 2.0 gives 64 px squares.
        val size = (32 * resources.displayMetrics.density).toInt()
        // The imageLoader must be set before this call, because a lateinit read throws otherwise.
        imageUrls.forEach { url -> addView(ImageView(context).also { imageLoader.loadImageUrl(url).circleCrop().into(it) }, LayoutParams(size, size)) }
        // The plural form is chosen by memberCount, which is also passed as the format argument;
        // for example, 1 and 12 pick different forms.
        addView(TextView(context).apply { text = resources.getQuantityString(R.plurals.community_member_count, memberCount, memberCount) })
    }
}
