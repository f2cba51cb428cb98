/*
 * Defines what a stream seeker must provide: read yields a position from an input that may be
 * null, createSeekMap gives the stream's table, and startSeek takes a target time.
 */
package seeking

import extraction.InputSource
import extraction.SeekTable

/** Seeks in a media stream: reads the position to go to, gives the stream's seek table. */
interface StreamSeeker {
    fun read(input: InputSource?): Long
    fun createSeekMap(): SeekTable
    fun startSeek(timeUs: Long)
}
