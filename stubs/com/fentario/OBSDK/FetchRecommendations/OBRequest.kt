// Stand-in for the Outbrain SDK request types that the tree lacks (not served by the registry).
package com.fentario.OBSDK.FetchRecommendations

import com.fentario.OBSDK.Entities.OBRecommendationsResponse

/** The page and widget only matter to Outbrain's server, which the stand-in has not. */
class OBRequest {
    fun setUrl(url: String) {}

    fun setWidgetId(widgetId: String) {}
}

interface RecommendationsListener {
    fun onOutbrainRecommendationsSuccess(recommendations: OBRecommendationsResponse)
    fun onOutbrainRecommendationsFailure(ex: Exception)
}
