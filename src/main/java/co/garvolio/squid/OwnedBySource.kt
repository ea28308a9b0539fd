/*
 * Gson model of a source owner with optional id, name and desc, each defaulting to null.
 */
package co.garvolio.squid

import com.google.gson.annotations.SerializedName

data class OwnedBySource(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("desc")
    var desc: String? = null,
)
