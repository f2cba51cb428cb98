package adapter

import javax.inject.Inject

/** The search screen's injected result adapter; the screen calls none of its members yet. */
class ResultAdapter @Inject constructor()
