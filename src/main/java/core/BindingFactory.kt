package core

import javax.inject.Inject

/** The search screen's injected binding factory; the screen calls none of its members yet. */
class BindingFactory @Inject constructor()
