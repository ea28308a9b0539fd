/*
 * Wraps the survey_list JSON array of surveys; the list starts empty.
 */
package co.garvolio.squid.models

import com.google.gson.annotations.SerializedName

data class SurveyResult(
        @SerializedName("survey_list")
        var surveyList : ArrayList<Survey> = ArrayList()
)
