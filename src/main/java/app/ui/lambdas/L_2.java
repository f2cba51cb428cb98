package app.ui.lambdas;

import io.ktor.util.StringValuesBuilder;

/**
 * Adds no members beyond those of StringValuesBuilder.
 */
public interface L_2 extends StringValuesBuilder {}
