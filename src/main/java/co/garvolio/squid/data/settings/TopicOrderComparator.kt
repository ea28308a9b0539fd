/*
 * Orders topics so that ids found in the given list come first, in that list's order. Unlisted
 * topics follow, with the id "040b" ahead of the rest and the others sorted by name. Topics with a
 * null id go last.
 */
package co.garvolio.squid.data.settings

import co.garvolio.squid.models.Topic

class TopicOrderComparator(private val order: java.util.ArrayList<String>) : Comparator<Topic> {

    override fun compare(t1: Topic, t2: Topic): Int {
        val id1: String? = t1.id
        val id2: String? = t2.id
        if (id1 == null) {
            return if (id2 == null) 0 else 1
        } else if (id2 == null) {
            return -1
        }
        // indexOf scans the list on every comparison. For example, with order ["b","a"], "b" gets
        // index 0 and "a" gets index 1, so b sorts before a.
        val index1: Int = order.indexOf(id1)
        val index2: Int = order.indexOf(id2)
        return if (index1 != -1 && index2 == -1) {
            -1
        } else if (index1 == -1 && index2 != -1) {
            1
        } else if (index1 < 0 || index2 < 0) {
            if (id1 == "040b" && id2 != "040b") {
                -1
            } else if (id2 == "040b" && id1 != "040b") {
                1
            } else {
                t1.name.compareTo(t2.name)
            }
        } else {
            index1.compareTo(index2)
        }
    }
}
