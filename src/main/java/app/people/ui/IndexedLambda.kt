package app.people.ui

// Maps an item index to the result of the mapper applied to the item at that index.
class IndexedLambda(
    @JvmField val mapper: (Any?) -> Any?,
    @JvmField val items: List<*>,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * The three kind branches do the same thing. p1 must be a Number index within items, or the
     * lookup throws.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (p1 as Number).toInt()
                val item = items[index]
                return mapper(item)
            }
            1 -> {
                val index = (p1 as Number).toInt()
                val item = items[index]
                return mapper(item)
            }
            else -> {
                val index = (p1 as Number).toInt()
                val item = items[index]
                return mapper(item)
            }
        }
    }
}
