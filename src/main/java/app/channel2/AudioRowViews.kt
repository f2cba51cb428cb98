package app.channel2

import android.widget.SeekBar
import android.widget.TextView
import app.widget.AudioMessageView

/** The audio row's seek bar, as the playback poller moves it. */
internal val AudioAttachmentViewHolder.seekBar: SeekBar
    get() = (view as AudioMessageView).audioProgress

/** The audio row's label of the played position. */
internal val AudioAttachmentViewHolder.playbackIndicator: TextView
    get() = (view as AudioMessageView).playbackIndicator

/** A played position of [millis] ms as minutes and seconds, e.g. "1:05". */
internal fun AudioAttachmentViewHolder.formatTime(millis: Long): String =
    "%d:%02d".format(millis / 60_000, millis / 1000 % 60)
