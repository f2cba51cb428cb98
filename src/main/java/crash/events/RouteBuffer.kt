/*
 * Wraps a list of route strings with a capacity, which is 128 when the buffer starts empty and 0
 * when it is given a list.
 */
package crash.events

class RouteBuffer {
    val routes: ArrayList<String>
    var capacity: Int

    constructor() {
        routes = ArrayList()
        capacity = 128
    }

    constructor(routes: ArrayList<String>) {
        this.routes = routes
        capacity = 0
    }
}
