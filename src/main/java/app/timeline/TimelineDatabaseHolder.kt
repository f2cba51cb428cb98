/*
 * Holds one Data value whose name may be null.
 */
package app.timeline

/** A timeline entry as KoinModuleConfigurer's name lookup (case 3) reads it: its data and the data's name. */
class TimelineDatabaseHolder(val data: Data) {
    class Data(val name: String?)
}
