package annotations;

/**
 * Marker annotation.
 */
public @interface Tagged {
}
