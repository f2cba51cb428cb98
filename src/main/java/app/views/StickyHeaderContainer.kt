package app.views

import android.content.Context
import android.widget.FrameLayout

/** The detached view that a sticky header decoration inflates its header into and draws. */
class StickyHeaderContainer(context: Context) : FrameLayout(context)
