/*
 * A survey offer for one country, with its hash and pop-up texts; @SerializedName maps the
 * snake_case JSON keys.
 */
package co.garvolio.squid.models

import com.google.gson.annotations.SerializedName

data class Survey(@SerializedName("country_id") val countryId: String,
                  @SerializedName("survey_hash") val surveyHash: String,
                  @SerializedName("pop_up_text") val popUpText: String,
                  @SerializedName("pop_up_accept_text") val popUpAcceptText: String)
