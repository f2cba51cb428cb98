/*
 * A fragment base whose subclasses must supply a lazily made adapter.
 */
package app.dispatch3

import androidx.fragment.app.Fragment

/** A list screen whose items a filter replaces (app.launch.ResultConsumer kind 1). */
abstract class FilterFragment : Fragment() {
    abstract val adapter: Lazy<Any>
}
