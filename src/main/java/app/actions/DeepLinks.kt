package app.actions

/** Opens a link that a screen hands on: the app's links on their screens, others in the app that takes them. */
fun handleDeepLink(navigator: Navigator, url: String) = ChannelGroupDetailsViewModel.of(navigator).open(url)
