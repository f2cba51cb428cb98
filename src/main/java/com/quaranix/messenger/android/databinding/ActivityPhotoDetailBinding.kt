/*
 * Holds the photo detail screen's pager and toolbar.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_photo_detail.xml: the image pager under its toolbar. */
class ActivityPhotoDetailBinding(val root: View, val pager: ViewPager2, val toolbar: Toolbar) {
    companion object {
        /**
         * In the constructor, pager comes before toolbar; each lookup throws if its id is missing.
         */
        @JvmStatic
        fun bind(view: View) = ActivityPhotoDetailBinding(view, view.requireViewById(R.id.pager), view.requireViewById(R.id.toolbar))

        /**
         * Root becomes the parent when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_photo_detail, parent, attachToParent))
    }
}
