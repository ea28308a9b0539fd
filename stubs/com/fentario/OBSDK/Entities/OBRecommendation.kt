// Stand-in for the Outbrain SDK entities that the tree lacks (not served by the registry): plain data holders.
package com.fentario.OBSDK.Entities

class OBRecommendationsResponse(val all: List<OBRecommendation>) {
    operator fun get(index: Int) = all[index]
}

class OBRecommendation(
    val content: String,
    val sourceName: String?,
    val thumbnail: OBThumbnail,
    val disclosure: OBDisclosure,
    internal val url: String,
    private val paid: Boolean,
    private val displayDisclosureIcon: Boolean,
) {
    fun isPaid() = paid

    fun shouldDisplayDisclosureIcon() = displayDisclosureIcon
}

class OBThumbnail(val url: String)

class OBDisclosure(val iconUrl: String, val clickUrl: String)
