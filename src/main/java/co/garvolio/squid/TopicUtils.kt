/*
 * Provides topic display helpers: a compact count formatter and an in-place list sort. The sort
 * places null ids last and ids in the relevance list first, in that list's order. Then comes
 * "040b", then the rest by name.
 */
package co.garvolio.squid

import co.garvolio.squid.models.Topic
import java.text.DecimalFormat

/**
 * Shared formatter keeping at most one decimal and dropping a trailing zero, so 12,000 shows
 * "12K".
 */
val format = DecimalFormat("#.#")

fun formatCount(count: Long): String = when {
    // Counts below 10,000 stay unabbreviated: 9,999 shows "9999".
    count < 10000 -> count.toString()
    // One decimal is kept, so 15,500 becomes "15.5K".
    count < 1000000 -> "${format.format(count / 1000.0)}K"
    // For example, 2,300,000 gives 2.3 and shows "2.3M".
    count < 1000000000 -> "${format.format(count / 1000000.0)}M"
    else -> "${format.format(count / 1000000000.0)}B"
}

fun MutableList<Topic>.sortTopics(relevantTopIds: ArrayList<String>?) {
    fun compareTopics(a: Topic, b: Topic): Int {
        val aId = a.id
        val bId = b.id
        // Two null ids compare equal.
        if (aId == null) return if (bId == null) 0 else 1
        if (bId == null) return -1

        if (relevantTopIds != null) {
            val aRelevantIndex = relevantTopIds.indexOf(aId)
            val bRelevantIndex = relevantTopIds.indexOf(bId)
            if (aRelevantIndex != -1 && bRelevantIndex == -1) return -1
            if (aRelevantIndex == -1 && bRelevantIndex != -1) return 1
            else if (aRelevantIndex >= 0 && bRelevantIndex >= 0) return aRelevantIndex.compareTo(bRelevantIndex)
        }
        // Topic "040b" goes before the remaining topics
        if (aId == "040b" && bId != "040b") return -1
        if (bId == "040b" && aId != "040b") return 1
        return a.name.compareTo(b.name)
    }

    // sortWith is stable, so equal topics keep their original order.
    sortWith { a, b -> compareTopics(a, b) }
}
