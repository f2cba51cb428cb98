package app.feed2

import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

/** Mode 0 creates the layout manager, any other mode the news item adapter. */
class NewsAdapterFactory(val host: NewsFragment, val mode: Int) : () -> Any {
    /**
     * Each call creates a new instance; nothing is cached between calls.
     */
    override fun invoke(): Any {
        val host = this.host
        return when (mode) {
            0 -> {
                val context = host.requireContext()
                SmootherScrollingLinearLayoutManager(context)
            }
            else -> NewsItemAdapter(host, host, host.imageLoader, host.sharedPrefsStorage)
        }
    }
}
