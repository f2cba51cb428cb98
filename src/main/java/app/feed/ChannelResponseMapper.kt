/*
 * A function that casts its input to ChannelResponse and returns what saveChannel gives; any other
 * input throws ClassCastException.
 */
package app.feed

import com.quaranix.messenger.android.io.model.receive.ChannelResponse

/** Stores a fetched channel through the repository and gives its stored form. */
class ChannelResponseMapper(private val repository: ChannelRepository, val site: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = repository.saveChannel(value as ChannelResponse)
}
