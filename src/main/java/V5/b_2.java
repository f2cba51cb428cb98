/*
 * Declares a single transformation from a y_2 input plus j_2 options.
 */
package V5;

import H5.j_2;

import J5.y_2;

public interface b_2 {
    y_2 b(y_2 input, j_2 options);
}
