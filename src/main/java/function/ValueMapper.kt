/*
 * One untyped mapping step, from any value, null included, to any value.
 */
package function

/** Maps one value to another. */
interface ValueMapper {
    /**
     * Both the input and the result may be null.
     */
    fun apply(o: Any?): Any?
}
