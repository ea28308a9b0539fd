/*
 * Holds one news entry read from JSON: nullable text fields, an optional image, topics and source,
 * and display settings such as style and embed HTML. It subclasses Item.
 */
package co.garvolio.squid.models

import com.google.gson.annotations.SerializedName

data class News(val id : String,
                val title: String?,
                val link: String?,
                val published: String?,
                val content: String?,
                val img: NewsImage?=null,
                val topics: List<Topic> = ArrayList<Topic>(),
                val source : NewsSource? = null,

                var style : Int = 0,
                var embedBaseUrl: String? = null,
                var embedHtml: String? = null,
                var readUrl: String?) : Item()
{

    var audioUrl: String? = null

    /**
     * Filled from the "short_link" key of the JSON response through @SerializedName
     */
    @SerializedName("short_link")
    var shortLink: String? = null
        private set

    /**
     * hideInfo, strategyId and openInFeed have private setters, so code outside this class can
     * only read them; they keep their defaults unless set by reflection, as Gson does.
     */
    var hideInfo = false
        private set
    var strategyId = 0
        private set

    var isSaved = false
    var openInFeed = false
        private set

    /**
     * Nested entries of the same type, starting as an empty mutable list.
     */
    var news: MutableList<News> = ArrayList()
}
