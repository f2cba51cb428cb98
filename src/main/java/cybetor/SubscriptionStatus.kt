/*
 * The three subscription states; the order of the declarations fixes each constant's ordinal.
 */
package cybetor

/** The user's subscription to a page: none, chosen, or made by the page itself (mandatory). */
enum class SubscriptionStatus {
    UNSUBSCRIBED,
    SUBSCRIBED,
    AUTOSUBSCRIBED,
}
