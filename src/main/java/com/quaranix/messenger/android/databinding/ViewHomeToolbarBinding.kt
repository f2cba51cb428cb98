/*
 * Gives the home screen typed access to its toolbar parts: the title text and title image, a
 * loading indicator, the avatar, the search icon and the center menu icon. The one-argument
 * inflate builds the layout with no parent, and the three-argument one lets the caller attach it.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quaranix.messenger.android.R

/** Binding of res/layout/view_home_toolbar.xml: the home screen's toolbar with title, logo, spinner and search icon. */
class ViewHomeToolbarBinding(
    val root: View,
    val homeFragmentToolbar: Toolbar,
    val homeFragmentToolbarTitle: TextView,
    val homeFragmentToolbarTitleImageWhitelabel: ImageView,
    val homeFragmentToolbarLoadingIndicator: ImageView,
    val homeFragmentToolbarAvatar: ImageView,
    val searchIcon: ImageView,
    val menuCenter: ImageView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ViewHomeToolbarBinding(
            view, view.requireViewById(R.id.home_fragment_toolbar), view.requireViewById(R.id.home_fragment_toolbar_title),
            view.requireViewById(R.id.home_fragment_toolbar_title_image_whitelabel),
            view.requireViewById(R.id.home_fragment_toolbar_loading_indicator),
            view.requireViewById(R.id.home_fragment_toolbar_avatar), view.requireViewById(R.id.search_icon), view.requireViewById(R.id.menu_center),
        )

        /**
         * Without a parent, the layout_ attributes on the layout's root are not turned into layout
         * parameters, so whoever adds root later must supply them.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Attached, root is parent itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.view_home_toolbar, parent, attachToParent))
    }
}
