package app.actions

/** Opens a link that a screen hands on: the navigator shows it (in the app that takes it). */
fun handleDeepLink(navigator: Navigator, url: String) = navigator.openUrl(url)
