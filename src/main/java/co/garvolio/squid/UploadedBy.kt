/*
 * Gson model holding only the uploader id, which defaults to null.
 */
package co.garvolio.squid

import com.google.gson.annotations.SerializedName

data class UploadedBy(
    @SerializedName("id")
    var id: String? = null,
)
