/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.serialization;

public final class EmptyCompanion {
}
