package contacts

/**
 * A screen that takes the errors of the contact calls it starts (the contact details screen).
 * The screens show those errors themselves; no caller reaches them through this type.
 */
interface ErrorConsumer
