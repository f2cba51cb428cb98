/*
 * Names the three groups that search filters are sorted into.
 */
package com.quaranix.messenger.android.feature.search

import androidx.annotation.Keep

@Keep
enum class SearchFilterGroup {
    CATEGORIES,
    STATUS,
    MEMBERSHIP,
}
