package values

/** The value a supplier gives when it has nothing else. */
class DefaultValue
