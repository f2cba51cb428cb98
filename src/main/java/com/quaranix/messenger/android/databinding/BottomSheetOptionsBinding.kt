/*
 * Wraps the options sheet's LinearLayout root, the column that option rows are added to.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/bottom_sheet_options.xml: the column the option rows are added to. */
class BottomSheetOptionsBinding(val root: LinearLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            BottomSheetOptionsBinding(inflater.inflate(R.layout.bottom_sheet_options, parent, attachToParent) as LinearLayout)
    }
}
