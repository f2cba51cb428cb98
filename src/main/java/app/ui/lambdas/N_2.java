package app.ui.lambdas;

import io.ktor.util.StringValuesImpl;

import java.util.Map;

public final class N_2 extends StringValuesImpl implements io.ktor.http.Parameters {
    @Override
    public final String toString() {
        // The prefix tells parameter dumps apart from the "Headers" output of z_2.
        return "Parameters " + entries();
    }

    /**
     * When caseInsensitive is true, name lookups ignore case.
     */
    public N_2(boolean caseInsensitive, Map values) {
        super(caseInsensitive, values);
    }
}
