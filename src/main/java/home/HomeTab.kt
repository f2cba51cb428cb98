/*
 * Lists the home screen's tabs. The navigation and badge code find a tab's bottom-bar item by its
 * tabId.
 */
package home

/** The home screen's tabs; [tabId] is the id of the tab's item in the bottom bar. */
enum class HomeTab(val tabId: Int) {
    FEEDS(100),
    CHANNELS(101),
    GLOBAL_SEARCH(102),
    CONTACTS(103),
    MORE(104),
    TIMELINE(105),
    HOME(106),
}
