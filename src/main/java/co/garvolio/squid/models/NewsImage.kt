/*
 * Image link with optional pixel width and height, both null by default.
 */
package co.garvolio.squid.models

data class NewsImage (
        val url: String?,
        val width: Int?=null,
        val height: Int?=null
)
