/*
 * Gson-mapped holder for one mutable string field under JSON key "e".
 */
package co.garvolio.squid

import com.google.gson.annotations.SerializedName

data class MetaData(
    @SerializedName("e") var e: String
)
