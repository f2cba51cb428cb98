/*
 * Makes the option row clickable from construction, so it takes touches before any click listener
 * is set.
 */
package app.channel2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A clickable row of the options bottom sheet; its icon and title are inflated into it.
 */
class ItemOptionView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        isClickable = true
    }
}
