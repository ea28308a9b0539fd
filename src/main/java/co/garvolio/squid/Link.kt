/*
 * Gson-mapped link holding a url and a title, both immutable strings.
 */
package co.garvolio.squid

import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("url") val url: String,
    @SerializedName("title") val title: String
)
