/*
 * List adapter that shows at most one line, the member count of a community, formatted by the
 * injected NumberFormat.
 */
package app.communities.info

import android.content.Context
import android.widget.ArrayAdapter
import app.data.Community
import java.text.NumberFormat

/** Lines of a community's figures (its member count), written with [numberFormat]. */
class SenderPhoneNumberAdapter(context: Context, private val numberFormat: NumberFormat) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {

    /** Shows [community]'s figures; null leaves no line. */
    fun update(community: Community?) {
        // Clearing first means each update replaces the line, so repeated calls never stack lines.
        clear()
        if (community != null) add(numberFormat.format(community.memberCount))
    }
}
