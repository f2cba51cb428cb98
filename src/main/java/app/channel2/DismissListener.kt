package app.channel2

/** A screen whose dialogs and sheets tell it when they are dismissed. */
interface DismissListener
