/*
 * Empty class with no members, so it offers nothing to call.
 */
package app.serialization;

public final class PlaceholderCompanion {
}
