/*
 * Holds one page of News items plus two cursors, with Gson mapping the JSON keys update_cursor and
 * more_cursor onto the camel-case fields.
 */
package co.garvolio.squid.models

import com.google.gson.annotations.SerializedName

data class GetLatestResult(var news: List<News> = ArrayList(),
                           @SerializedName("update_cursor")
                           var updateCursor: String? = null,
                           @SerializedName("more_cursor")
                           var moreCursor: String? = null)
