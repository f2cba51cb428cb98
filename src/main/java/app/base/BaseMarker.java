/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.base;

public abstract class BaseMarker {
}
