/*
 * Serves as the initializer of a ChannelsFragment's lazy adapters and reads the fragment's
 * renderers and Markwon when called, so it must run after onAttach has set them.
 */
package app.channels

/**
 * Creates the adapters of a [ChannelsFragment]: 0 gives the channel list adapter, anything else the feature adapter.
 */
class ProviderFactory(
  val owner: ChannelsFragment,
  val kind: Int,
) : () -> Any {

  /**
   * Every kind other than 0 falls through to ChannelCountBinder, whose owner.listAdapter() call
   * forces the kind 0 adapter to exist first.
   */
  override fun invoke(): Any = when (kind) {
    0 -> ChannelsAdapter(
      ChannelClickHandler { channel -> owner.navigator.openChannelEntity(channel.conversation.channel, false) },
      owner,
      owner.imageLoader,
      owner.dateDayRendererWithTime,
      owner.channelPreviewMessageRenderer,
      owner.markwon
    )

    else -> ChannelCountBinder(
      owner.listAdapter(),
      owner,
      owner.featureManager
    )
  }

}
