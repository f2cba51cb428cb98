/*
 * Declares an empty final class with no fields or methods.
 */
package app.ui.lambdas;

public final class G_2 {}
