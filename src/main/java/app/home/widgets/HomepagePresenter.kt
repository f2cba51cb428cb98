package app.home.widgets

import javax.inject.Inject

/** Injected into HomepageActivity; the activity calls no member of it. */
class HomepagePresenter @Inject constructor()
