/*
 * Gson-mapped pair of an id and a name, both read and written as JSON strings.
 */
package co.garvolio.squid

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String
)
