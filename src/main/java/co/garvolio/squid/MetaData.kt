package co.garvolio.squid

import com.google.gson.annotations.SerializedName

/**
 * Gson fills editionId from the JSON key "e".
 */
data class MetaData(
    @SerializedName("e") var editionId: String
)
