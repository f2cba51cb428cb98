package app.sharereceiver

import android.view.View
import app.list.BaseViewHolder

/** The row of the share list that stands for the shared content itself (view type 2). */
class ShareMessageViewHolder(itemView: View) : BaseViewHolder(itemView)
