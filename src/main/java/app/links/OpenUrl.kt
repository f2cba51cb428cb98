package app.links

import app.actions.Navigator

/** Opens a link tapped in a message through the screen's navigator. */
fun openUrl(linkHandler: Navigator, url: String) {
    linkHandler.openUrl(url)
}
