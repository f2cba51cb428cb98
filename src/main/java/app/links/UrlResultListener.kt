package app.links

/** Takes a link that a screen's content hands back to be opened. */
interface UrlResultListener {
    fun onResult(url: String)
}
