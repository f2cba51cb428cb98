/*
 * A function object that accepts any one argument and always returns null.
 */
package app.bridge

object NullInvoker : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
