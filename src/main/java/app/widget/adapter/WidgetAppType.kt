/*
 * Names the two app kinds whose screens lay out a widget list.
 */
package app.widget.adapter

/** The kind of app whose screen shows a widget list; each lays its widgets out its own way. */
enum class WidgetAppType {
    APP_TYPE_HOMEPAGE,
    APP_TYPE_WIKI,
}
