package app.list

/** A row of a list adapter: the wrapped [item] and the key that tells rows apart. */
abstract class ListItem {
    open val item: Any?
        get() = null

    open fun getKey(): Any? = item
}
