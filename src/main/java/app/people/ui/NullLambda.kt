package app.people.ui

// Gives every item the same (null) content type.
object NullLambda : (Any?) -> Any? {
    /**
     * Every item gets a null content type, so all items share one content type.
     */
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
