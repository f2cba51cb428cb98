package seekmaps

import extraction.SeekTable

/** The seek table of a stream that can't be sought in; it knows only the duration (microseconds). */
class UnseekableTable(val durationUs: Long) : SeekTable
