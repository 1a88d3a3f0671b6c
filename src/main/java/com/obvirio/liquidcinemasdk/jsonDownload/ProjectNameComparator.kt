/*
 * Orders projects by ascending sortOrder, then by name ignoring case; if either project or either
 * name is null, the pair counts as equal.
 */
package com.obvirio.liquidcinemasdk.jsonDownload

import com.obvirio.liquidcinemasdk.data.LcProjectInfo

object ProjectNameComparator : Comparator<LcProjectInfo> {

    override fun compare(lhs: LcProjectInfo?, rhs: LcProjectInfo?): Int {
        var result = 0

        if (lhs != null && rhs != null && lhs.name != null && rhs.name != null) {
            result = lhs.sortOrder.compareTo(rhs.sortOrder)

            if (result == 0) {
                 result = lhs.name.compareTo(rhs.name, true)

            }
        }
        return result
    }


}
