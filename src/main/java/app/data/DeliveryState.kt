/*
 * Lists delivery states; the stored names must match these constant names.
 */
package app.data

/**
 * Delivery state of a chat message: stored by name in the message table.
 */
enum class DeliveryState {
    SENDING,
    DELIVERED,
    NOT_DELIVERED
}
