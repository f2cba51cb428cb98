/*
 * ktor Headers backed by StringValuesImpl; its only addition is a toString that prints the
 * entries.
 */
package app.ui.lambdas;

import io.ktor.util.StringValuesImpl;

import java.util.Map;

public final class HeadersImpl extends StringValuesImpl implements io.ktor.http.Headers {
    @Override
    public final String toString() {
        // The prefix tells header dumps apart from the "Parameters" output of ktor's ParametersImpl.
        return "Headers " + entries();
    }

    /**
     * caseInsensitive decides whether header names match regardless of case; values maps each name
     * to its list of values.
     */
    public HeadersImpl(boolean caseInsensitive, Map values) {
        super(caseInsensitive, values);
    }
}
