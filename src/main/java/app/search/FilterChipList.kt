/*
 * Collects chip labels by slot and builds FilterChip lists from them. chips keeps the order of
 * ResultType, always considers EVERYTHING, and drops any type whose label has not arrived yet.
 */
package app.search

import model.ResultType

/** One filter chip of the search screen. */
data class FilterChip(val type: ResultType, val label: String, val isChecked: Boolean)

/**
 * The labels of the search screen's filter chips, one slot each, filled as each label's
 * translation arrives; slot N labels the result type of ordinal N.
 */
class FilterChipList {
    private val labels = arrayOfNulls<String>(SLOTS)

    fun setLabel(slot: Int, label: String) {
        // A slot outside 0 until SLOTS throws ArrayIndexOutOfBoundsException. A later label for
        // the same slot replaces the earlier one.
        labels[slot] = label
    }

    /** The chips of everything and of [types] whose labels have arrived, [selected] checked. */
    fun chips(selected: ResultType?, types: List<ResultType> = ResultType.entries): List<FilterChip> =
        ResultType.entries.filter { it == ResultType.EVERYTHING || it in types }.mapNotNull { type ->
            labels.getOrNull(type.ordinal)?.let { FilterChip(type, it, type == (selected ?: ResultType.EVERYTHING)) }
        }

    private companion object {
        /**
         * Because chips uses getOrNull, a type whose ordinal is SLOTS or more gets no chip instead
         * of an error.
         */
        const val SLOTS = 22
    }
}
